/*
 * Handler behind the bluetooth_manager binder proxy that BluetoothHooker puts in ServiceManager's
 * cache. Every call goes on to the original binder; queryLocalInterface hands back the
 * IBluetoothManager made from the original binder (IBluetoothManager.Stub.asInterface), so the
 * framework keeps working through the proxy. Each call is counted and logged.
 */
package com.lanlavio.bluetooth.library.utils.hook;

import android.os.IBinder;

import com.lanlavio.bluetooth.library.utils.hook.utils.HookUtils;
import com.lanlavio.helper.http.Http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothManagerBinderProxyHandler implements InvocationHandler {

    private final IBinder origin;
    private int calls;

    public BluetoothManagerBinderProxyHandler(IBinder origin) {
        this.origin = origin;
    }

    /** Calls that went through the proxy. */
    public int getCalls() {
        return calls;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        calls++;
        Http.getInstance().log("bluetooth_manager->%s", method.getName());
        if ("queryLocalInterface".equals(method.getName())) {
            try {
                Class<?> stub = HookUtils.getClass("android.bluetooth.IBluetoothManager$Stub");
                return HookUtils.invoke(HookUtils.getMethod(stub, "asInterface", IBinder.class), null, origin);
            } catch (Exception e) {
                // no IBluetoothManager here: fall through to the binder's own answer
            }
        }
        try {
            return method.invoke(origin, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}

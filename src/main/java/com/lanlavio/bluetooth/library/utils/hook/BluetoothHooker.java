/*
 * Swaps the bluetooth_manager binder that ServiceManager caches for a dynamic proxy, so that later
 * lookups of that service in this process receive the proxy. The proxy's handler wraps the
 * original binder. hook must run before the lookups it is meant to affect.
 */
package com.lanlavio.bluetooth.library.utils.hook;

import android.os.IBinder;

import com.lanlavio.bluetooth.library.utils.hook.compat.ServiceManagerCompat;
import com.lanlavio.bluetooth.library.utils.hook.utils.HookUtils;

import java.lang.reflect.Proxy;

public class BluetoothHooker {

    private static final String BLUETOOTH_MANAGER = "bluetooth_manager";

    public static void hook() {
        // Fetches the live binder by reflectively invoking the getService method that
        // ServiceManagerCompat supplies, with a null target as for a static call; a null result
        // would fail at getClass below.
        IBinder bluetoothManagerBinderOrigin = (IBinder) HookUtils.invoke(
                ServiceManagerCompat.getService(), null, BLUETOOTH_MANAGER);

        //create a proxy object for IBinder and hook the proxy object
        BluetoothManagerBinderProxyHandler bluetoothManagerBinderProxyHandler = new BluetoothManagerBinderProxyHandler(
                bluetoothManagerBinderOrigin);
        // The proxy implements only IBinder and uses the original binder's class loader, so
        // callers reach it only through the IBinder interface.
        IBinder bluetoothManagerBinderProxy = (IBinder) Proxy.
                newProxyInstance(bluetoothManagerBinderOrigin.getClass().getClassLoader(),
                        new Class<?>[]{IBinder.class},
                        bluetoothManagerBinderProxyHandler);

        //replace the IBinder cached in ServiceManager so that later
        //calls to ServiceManager.getService("bluetooth_manager") get the proxy
        ServiceManagerCompat.getCacheValue()
                .put(BLUETOOTH_MANAGER, bluetoothManagerBinderProxy);
    }

}

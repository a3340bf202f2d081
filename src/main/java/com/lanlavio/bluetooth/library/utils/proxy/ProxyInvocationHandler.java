/*
 * Handler behind ProxyUtils' proxies: asks the interceptor first (true = the call is swallowed and
 * a default value returned), then calls the original object. threadUI moves void calls made off
 * the main thread onto it; manyThread holds the original through a WeakReference, so calls after
 * it is gone are dropped.
 */
package com.lanlavio.bluetooth.library.utils.proxy;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Exactly one of strong and weak is non-null, fixed by the constructor; original() reads whichever
 * one is set.
 */
public class ProxyInvocationHandler implements InvocationHandler {

    private final Object strong;
    private final WeakReference<Object> weak;
    private final ProxyInterceptor interceptor;
    private final boolean threadUI;

    /**
     * With manyThread the handler holds the original only weakly, so the original can be collected
     * while proxies still exist; otherwise it stays reachable for as long as the handler does.
     */
    public ProxyInvocationHandler(Object original, ProxyInterceptor interceptor, boolean manyThread, boolean threadUI) {
        this.strong = manyThread ? null : original;
        this.weak = manyThread ? new WeakReference<Object>(original) : null;
        this.interceptor = interceptor;
        this.threadUI = threadUI;
    }

    private Object original() {
        return weak != null ? weak.get() : strong;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Read once so that the interceptor and the call see the same object, even if the weak
        // reference is cleared in between.
        final Object original = original();
        // A collected original and an interceptor that returns true both end the call here; the
        // interceptor receives the original, not the proxy.
        if (original == null || (interceptor != null && interceptor.onIntercept(original, method, args))) {
            return defaultValue(method.getReturnType());
        }
        // Only void methods are moved, because their caller needs no result. On a thread without a
        // looper, myLooper() is null, which also differs from the main looper, so such calls are
        // posted too.
        if (threadUI && method.getReturnType() == void.class && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(original, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The posted call runs later, so its exceptions are only printed and never reach this
            // caller.
            return null;
        }
        // Unwrapping rethrows the original method's own exception, so callers see the same
        // exception a direct call would throw.
        try {
            return method.invoke(original, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Proxy throws NullPointerException when a handler returns null for a primitive return type,
     * so swallowed calls get a boxed zero or false instead; reference types and void get null.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0F;
        }
        if (type == double.class) {
            return 0D;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // int is the only primitive type still left at this point.
        return 0;
    }
}

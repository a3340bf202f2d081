/*
 * Builds java.lang.reflect.Proxy wrappers that route interface calls to ProxyInvocationHandler,
 * along with an optional interceptor and two threading flags. Every overload funnels into the
 * array form of getProxy. The UI variants fix threadUI to true, and getWeakUIProxy also sets
 * manyThread.
 */
package com.lanlavio.bluetooth.library.utils.proxy;

import java.lang.reflect.Proxy;

/**
 * @description: 代理工具类
 */
public class ProxyUtils
{
    /**
     * @description 获取一个接口类的代理类
     * @param orignal    原代理对象
     * @param interfaces 该对象所对应的接口
     * @param listener   拦截监听
     */
    @SuppressWarnings("unchecked")
    public static <T> T getProxy(Object orignal, Class<?> interfaces,
            ProxyInterceptor listener, boolean manyThread, boolean threadUI)
    {
        // Wraps the single interface in a one-element array and delegates with the same flags.
        return getProxy(
                orignal,
                new Class<?>[]{interfaces},
                listener,
                manyThread,
                threadUI);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProxy(Object orignal, Class<?>[] interfaces,
            ProxyInterceptor proxyInterceptor, boolean manyThread, boolean threadUI)
    {
        // The proxy uses the wrapped object's class loader, so every interface passed must be
        // visible to it, and orignal must be non-null.
        return (T) Proxy.newProxyInstance(
                orignal.getClass().getClassLoader(),
                interfaces,
                new ProxyInvocationHandler(orignal, proxyInterceptor, manyThread, threadUI));
    }

    public static <T> T getProxy(Object orignal, Class<?> interfaces,
            ProxyInterceptor proxyInterceptor)
    {
        return getProxy(orignal, interfaces, proxyInterceptor, false, false);
    }

    /**
     * Goes through getUIProxy, so threadUI is true here; getInterfaces lists only interfaces the
     * concrete class declares itself, not those of its superclasses.
     */
    public static <T> T getProxy(Object orignal, ProxyInterceptor proxyInterceptor)
    {
        return getUIProxy(orignal, orignal.getClass().getInterfaces(), proxyInterceptor);
    }

    public static <T> T getWeakUIProxy(Object orignal, Class<?> interfaces)
    {
        return getProxy(orignal, interfaces, null, true, true);
    }

    public static <T> T getUIProxy(Object orignal)
    {
        // Same interface lookup as above, with no interceptor.
        return getUIProxy(orignal, orignal.getClass().getInterfaces(), null);
    }

    public static <T> T getUIProxy(Object orignal, Class<?> interfaces)
    {
        return getUIProxy(orignal, new Class<?>[]{interfaces}, null);
    }

    public static <T> T getUIProxy(Object orignal, Class<?> interfaces, ProxyInterceptor listener)
    {
        return getUIProxy(orignal, new Class<?>[]{interfaces}, listener);
    }

    public static <T> T getUIProxy(Object orignal, Class<?>[] interfaces,
            ProxyInterceptor proxyInterceptor)
    {
        return getProxy(orignal, interfaces, proxyInterceptor, false, true);
    }
}

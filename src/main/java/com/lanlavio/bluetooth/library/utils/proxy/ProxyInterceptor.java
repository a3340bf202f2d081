package com.lanlavio.bluetooth.library.utils.proxy;

import java.lang.reflect.Method;

/**
 * @description: 代理拦截器
 */
public interface ProxyInterceptor
{
    /**
     * @description 返回 true 则拦截事件 否则不拦截
     */
    boolean onIntercept(Object origin, Method method, Object[] params);
}

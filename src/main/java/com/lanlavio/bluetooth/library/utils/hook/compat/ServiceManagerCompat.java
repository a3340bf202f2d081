/*
 * Reflective handles on the hidden ServiceManager class. Each call looks the class up by name
 * again through HookUtils, so a missing class or member shows up as IllegalArgumentException at
 * that call. getCacheValue returns the static map object itself, so entries put into it change the
 * cache that the process's later lookups read.
 */
package com.lanlavio.bluetooth.library.utils.hook.compat;

import android.os.IBinder;

import com.lanlavio.bluetooth.library.utils.hook.utils.HookUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * android.os.ServiceManager（隐藏类）的反射入口：getService(String) 方法与进程内的服务缓存 sCache
 */
public class ServiceManagerCompat {

	private static final String SERVICE_MANAGER = "android.os.ServiceManager";

	public static Class<?> getServiceManager() {
		return HookUtils.getClass(SERVICE_MANAGER);
	}

	/** 静态方法 ServiceManager.getService(String) */
	public static Method getService() {
		return HookUtils.getMethod(getServiceManager(), "getService", String.class);
	}

	/** ServiceManager.sCache：getService 先查的缓存 */
	@SuppressWarnings("unchecked")
	public static Map<String, IBinder> getCacheValue() {
		// The cast is unchecked, so an entry of the wrong type fails only when it is read as an
		// IBinder.
		return (Map<String, IBinder>) HookUtils.getValue(HookUtils.getField(getServiceManager(), "sCache"), null);
	}
}

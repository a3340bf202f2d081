/*
 * Reflection helpers that return classes, methods and fields already made accessible, so callers
 * can pass them straight to getValue or invoke. In those two, a null target reaches static
 * members. Lookup failures become IllegalArgumentException, and access or call failures become
 * IllegalStateException that carries the checked exception as its cause.
 */
package com.lanlavio.bluetooth.library.utils.hook.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：找不到或调用失败时抛 IllegalArgumentException / IllegalStateException
 */
public class HookUtils {

	public static Class<?> getClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("class not found: " + name, e);
		}
	}

	public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
		Validate.isTrue(clazz != null, "class is null");
		try {
			// Only methods declared on this exact class are found, not inherited ones, and the
			// parameter types must match exactly.
			Method method = clazz.getDeclaredMethod(name, parameterTypes);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("method not found: " + clazz.getName() + "." + name, e);
		}
	}

	public static Field getField(Class<?> clazz, String name) {
		Validate.isTrue(clazz != null, "class is null");
		// Walks from the class up to Object and returns the first declaration found, so a subclass
		// field hides a superclass field of the same name.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		// Reached only when no class in the whole chain declares the field.
		throw new IllegalArgumentException("field not found: " + clazz.getName() + "." + name);
	}

	/** target 为 null 时读静态字段 */
	public static Object getValue(Field field, Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** target 为 null 时调用静态方法 */
	public static Object invoke(Method method, Object target, Object... args) {
		Validate.isTrue(method != null, "method is null");
		try {
			// Every failure is wrapped, including InvocationTargetException, so the target
			// method's own exception is the cause of that cause.
			return method.invoke(target, args);
		} catch (Exception e) {
			throw new IllegalStateException("invoke failed: " + method.getName(), e);
		}
	}
}

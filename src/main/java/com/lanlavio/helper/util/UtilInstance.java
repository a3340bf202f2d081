/*
 * GenericityClass reads a superclass type argument; Instance calls a declared constructor after
 * making it accessible, so private constructors work.
 */
package com.lanlavio.helper.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射：取父类的泛型参数、创建实例
 */
public final class UtilInstance {

	private UtilInstance() {
	}

	/**
	 * 沿父类向上找第一个带泛型参数的父类，返回其第 index 个参数的类，
	 * 如 class A extends SQLiteTable&lt;User&gt; 的第 0 个为 User
	 */
	public static Class<?> GenericityClass(Class<?> clazz, int index) {
		// An argument that is a type variable does not match, and the search goes on to the next
		// superclass; null comes back when nothing matches.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
				if (arg instanceof ParameterizedType) {
					// A parameterized argument is reduced to its raw class, e.g. List<String>
					// gives List.
					arg = ((ParameterizedType) arg).getRawType();
				}
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
			}
		}
		return null;
	}

	/**
	 * 用无参构造器创建实例（可为非公开构造器）
	 */
	public static <T> T Instance(Class<T> clazz) throws Exception {
		return Instance(clazz, new Class[0], new Object[0]);
	}

	/**
	 * 用给定参数类型的构造器创建实例（可为非公开构造器）
	 */
	public static <T> T Instance(Class<T> clazz, Class<?>[] parameterTypes, Object[] args) throws Exception {
		Constructor<T> constructor = clazz.getDeclaredConstructor(parameterTypes);
		constructor.setAccessible(true);
		return constructor.newInstance(args);
	}
}

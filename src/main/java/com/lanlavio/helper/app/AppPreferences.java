/*
 * Wraps one private SharedPreferences file opened by name. Each put opens its own editor and
 * applies it, and each get returns the given default when the key is absent.
 */
package com.lanlavio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 的封装，文件名由子类给出
 */
public class AppPreferences {

	private final SharedPreferences preferences;

	public AppPreferences(String name) {
		// AppApplication.INSTANCE must already be set, so build this only after the application's
		// onCreate; before that it throws NullPointerException.
		preferences = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a get right after
		// a put already sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException, as
	 * SharedPreferences does.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	/**
	 * values 为空时删去该项
	 */
	public void putStringSet(String key, Set<String> values) {
		preferences.edit().putStringSet(key, values).apply();
	}
}

/*
 * Logs network messages under one tag, with debug output switchable through DEBUG.
 */
package com.talbeza.net;

import android.util.Log;

/**
 * 网络日志
 */
public class HealLog {

	public static final String TAG = "HealLog";
	/** 是否输出调试日志 */
	public static boolean DEBUG = true;

	/**
	 * Skipped entirely when DEBUG is false, although it logs at error level.
	 */
	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	/**
	 * Logs even when DEBUG is false.
	 */
	public static void errorLog(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * Null messages are logged as the text "null" rather than throwing.
	 */
	public static void debugLog(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}

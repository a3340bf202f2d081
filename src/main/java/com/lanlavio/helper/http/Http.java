/*
 * Debug logging tied to the application instance: log and logSkip both go through print, which
 * does nothing when AppApplication.INSTANCE is null or its isLog() is false, and tags every line
 * with the application's getName().
 */
package com.lanlavio.helper.http;

import android.util.Log;

import com.lanlavio.helper.app.AppApplication;

/**
 * 日志输出（@AppInit(log = true) 时打开）
 */
public final class Http {

	private static final Http INSTANCE = new Http();

	private Http() {
	}

	public static Http getInstance() {
		return INSTANCE;
	}

	/**
	 * 输出日志，返回第一个参数的文字，方便在表达式中记录一个值（如 url、sql）
	 */
	public String log(String format, Object... args) {
		print(Log.DEBUG, format, args);
		// The return value is computed even when logging is off, e.g. log("url %s", u) yields u;
		// with no arguments the format itself comes back.
		return args.length > 0 ? String.valueOf(args[0]) : format;
	}

	/**
	 * 输出页面跳转等流程日志（不取返回值）
	 */
	public void logSkip(String format, Object... args) {
		print(Log.INFO, format, args);
	}

	private void print(int priority, String format, Object... args) {
		AppApplication app = AppApplication.INSTANCE;
		if (app == null || !app.isLog()) {
			return;
		}
		String msg;
		try {
			msg = String.format(format, args);
		} catch (Exception e) {
			// A format and argument mismatch falls back to the raw format followed by the argument
			// list instead of throwing.
			msg = format + " " + java.util.Arrays.toString(args);
		}
		Log.println(priority, app.getName(), msg);
	}
}

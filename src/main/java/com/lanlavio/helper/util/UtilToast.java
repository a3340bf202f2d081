/*
 * Shows short toasts from any thread; init must run first to store the application context and a
 * main-looper handler, otherwise show does nothing.
 */
package com.lanlavio.helper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司：任何线程都可调用，在主线程显示
 */
public final class UtilToast {

	private static Context context;
	private static Handler handler;

	private UtilToast() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
	}

	public static void show(final String msg) {
		if (context == null || msg == null) {
			return;
		}
		// On the main thread the toast is shown directly; on other threads it is posted to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}

/*
 * Reads the package name and the manifest label through AppApplication.INSTANCE, which must
 * already be set.
 */
package com.lanlavio.helper.util;

import com.lanlavio.helper.app.AppApplication;

/**
 * 应用信息
 */
public final class UtilApp {

	private UtilApp() {
	}

	public static String packageName() {
		return AppApplication.INSTANCE.getPackageName();
	}

	/** 清单里的应用名 */
	public static String appName() {
		AppApplication app = AppApplication.INSTANCE;
		return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
	}
}

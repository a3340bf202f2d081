/*
 * Opens the system app-details settings screen for this package, started from the top activity or,
 * if getting it throws, from the application.
 */
package com.lanlavio.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.app.AppApplication;

/**
 * 打开本应用的系统设置页，让用户手动开启权限
 */
public final class UtilPermissionManager {

	private UtilPermissionManager() {
	}

	public static void show() {
		Context context;
		try {
			context = ActivityStack.getTopActivity();
		} catch (Exception e) {
			context = AppApplication.INSTANCE;
		}
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

/*
 * Opens a transparent activity that requests a set of permissions and reports the outcome to a
 * caller's callback, then closes. The permissions and callback are handed from StartActivity to
 * onCreate through static fields, so only one request can be pending at a time and a second call
 * replaces the first. Both outcomes clear those fields before the callback runs.
 */
package com.talbeza.doctor.main.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.base.BaseActivity;

/**
 * 透明页面：申请一组权限，结果回调给调用者后关闭
 */
public class PermissionsActivity extends BaseActivity {

	/**
	 * 权限申请结果
	 */
	public interface PermissionsCallBack {
		void onSuccess();

		/**
		 * Optional to implement, so callers that only care about success can ignore denial.
		 */
		default void onFail(String msg) {
		}
	}

	/**
	 * Static hand-off between StartActivity and onCreate; cleared by clear once a result arrives.
	 */
	private static String[] permissions;
	private static PermissionsCallBack callBack;

	/**
	 * 从当前页面(或应用)打开权限申请页
	 */
	public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
		PermissionsActivity.permissions = permissions;
		PermissionsActivity.callBack = callBack;
		// Prefers the current activity; when only the application context is available, a new task
		// flag is required to start an activity from it.
		Context ctx = DoctorApplication.curActivity != null ? DoctorApplication.curActivity : DoctorApplication.getCtx();
		Intent intent = new Intent(ctx, PermissionsActivity.class);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing pending, for example when the activity is recreated after clear ran, so it
		// closes at once.
		if (permissions == null) {
			finish();
			return;
		}
		permission(permissions, new PermissionsResultAction() {
			@Override
			public void onGranted() {
				// The callback is copied first because clear nulls the static field before the
				// callback is invoked.
				PermissionsCallBack back = callBack;
				clear();
				if (back != null) {
					back.onSuccess();
				}
			}

			@Override
			public void onDenied(String permission) {
				PermissionsCallBack back = callBack;
				clear();
				if (back != null) {
					// Only the first denied permission reported is named in the message.
					back.onFail("没有权限: " + permission);
				}
			}
		});
	}

	private void clear() {
		permissions = null;
		callBack = null;
		finish();
	}
}

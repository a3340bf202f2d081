/*
 * Contract shared by pages: starting activities through a verification step, a lifecycle listener,
 * delayed callbacks, permission requests, and receivers added by instance but removed by class.
 * Cross-page callbacks go through the AppApplication map, and getAppCallBack and getAppApplication
 * may throw.
 */
package com.lanlavio.helper.app;

import android.content.Intent;

import com.lanlavio.helper.permission.PermissionsResultAction;
import com.lanlavio.helper.receiver.AppReceiver;

/**
 * 页面（Activity / Fragment）的公共接口
 */
public interface AppInterface {

	/** 延时结束回调 */
	interface OnDelayedEnd {
		void onEnd();
	}

	void startVerifyActivity(Class<?> clazz);

	void startVerifyActivity(Class<?> clazz, Intent intent);

	void setAppCycle(AppCycle appCycle);

	void delayed(long time, OnDelayedEnd onDelayedEnd);

	void permission(String[] permissions, PermissionsResultAction resultAction);

	void addReceiver(AppReceiver receiver);

	void removeReceiver(Class<? extends AppReceiver> receiver);

	void setAppCallBack(AppCallBack appCallBack);

	AppCallBack getAppCallBack(Class<?> clazz) throws Exception;

	AppApplication getAppApplication() throws Exception;
}

/*
 * Callback that hands the saved instance state to setup code once an asynchronously loaded layout
 * is ready.
 */
package com.lanlavio.helper.app;

import android.os.Bundle;

/**
 * 异步加载布局完成后的回调（AppActivity.setContentViewAsy）
 */
public interface AppAsyLayoutCallBack {
	void onAsyLayoutInit(Bundle savedInstanceState);
}

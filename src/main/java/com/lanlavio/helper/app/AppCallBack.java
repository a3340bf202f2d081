package com.lanlavio.helper.app;

/**
 * 页面间回调：以页面类为键存于 AppApplication，另一页面用 getAppCallBack(页面类) 取出调用
 */
public interface AppCallBack {
	void onCallBack(Object... objects);
}

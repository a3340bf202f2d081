package com.lanlavio.helper.receiver;

import android.content.BroadcastReceiver;

/**
 * 页面广播：只接收 createAction() 给出的一个 action（AppInterface.addReceiver 注册）
 */
public abstract class AppReceiver extends BroadcastReceiver {

	public abstract String createAction();
}

/*
 * Handles only the notification-opened broadcast: it parses the push's extra JSON into a
 * JpushMessage, then starts MainActivity in a new task. A chat-type message that arrives before
 * the patient list is loaded travels as a sticky event; otherwise the message rides along as the
 * "json" extra.
 */
package com.talbeza.doctor.archive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.bean.RefreshDoctocMessage;
import com.talbeza.doctor.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的广播:用户点开通知时打开主界面,由主界面跳到消息对应的界面({@link JpushJump})
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		// 附加字段的json,字段同JpushMessage(没有附加字段的通知只打开主界面)
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		Log.e("JPush+MyReceiver", "opened: " + extra);
		JpushMessage message = new Gson().fromJson(extra, JpushMessage.class);
		Intent main = new Intent(context, MainActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//没有打开的界面时在新任务里打开
		// postSticky keeps the event after it is posted, so a subscriber that registers later,
		// once patients are loaded, still receives it.
		if (message != null && JpushJump.opensChat(message) && DoctorApplication.getPatientBeans() == null) {
			// 对话要用到患者列表:患者页加载完患者后再跳转
			EventBus.getDefault().postSticky(new RefreshDoctocMessage(message));
		} else {
			main.putExtra("json", message);
		}
		context.startActivity(main);
	}
}

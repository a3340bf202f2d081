/*
 * Starts the screen for a tapped push message: chat and record types open the conversation with
 * the sender, all other types the message center.
 */
package com.talbeza.doctor.archive.receiver;

import android.content.Context;
import android.content.Intent;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.db.msg.MsgData;
import com.talbeza.doctor.msg.MsgCenterActivity;
import com.talbeza.doctor.msg.ShowMsgActivity;

/**
 * 点击推送后跳转到消息对应的界面
 */
public class JpushJump {

	/**
	 * 聊天和病历消息打开与发送者的对话,其余(系统、资料审核、转发病例)打开消息中心的系统消息
	 */
	public static void jmpu(JpushMessage message) {
		if (message == null) {
			return;
		}
		Context ctx = DoctorApplication.curActivity;
		Intent intent;
		if (opensChat(message)) {
			intent = new Intent(DoctorApplication.getCtx(), ShowMsgActivity.class);
			// The conversation is keyed by the sender's uid, while the message center below gets
			// the recipient's uid.
			intent.putExtra("uid", message.getFromUID());
		} else {
			intent = new Intent(DoctorApplication.getCtx(), MsgCenterActivity.class);
			intent.putExtra("uid", message.getToUID());
		}
		// With no recorded current activity the application context starts it, and Android
		// requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
		if (ctx == null) {
			ctx = DoctorApplication.getCtx();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/**
	 * 聊天和病历消息打开与发送者的对话(对话要用到已加载的患者列表)
	 */
	public static boolean opensChat(JpushMessage message) {
		return message.getType() == MsgData.TYPE_CHAT || message.getType() == MsgData.TYPE_RECORD;
	}
}

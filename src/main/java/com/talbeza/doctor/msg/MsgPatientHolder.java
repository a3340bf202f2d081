/*
 * Binds a chat row for a patient's message, using an avatar drawable given to the constructor. The
 * data is the same two-element array of the previous and current message. refresh sets the avatar
 * and the text, and shows the time stamp only when there is no previous message or when the gap
 * from minusTime is above 180000.
 */
package com.talbeza.doctor.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseHolder;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;

/**
 * 患者消息显示Holder
 * 
 */
public class MsgPatientHolder extends BaseHolder<Msg[]> {

	private ImageView headImage;
	private TextView timeText, msgText;
	private int headPicId;

	public MsgPatientHolder(int headPicId) {
		this.headPicId = headPicId;
	}

	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_msg);

		timeText = (TextView) view.findViewById(R.id.tv_time);
		msgText = (TextView) view.findViewById(R.id.tv_msg);
		headImage = (ImageView) view.findViewById(R.id.iv_head_icon);

		return view;
	}

	@Override
	public void refresh() {
		Msg preMsg = getData()[0];
		Msg curMsg = getData()[1];

		// Set on each refresh from the resource id stored at construction, not in init.
		headImage.setImageResource(headPicId);
		msgText.setText(curMsg.getContent());
		if (preMsg == null) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm",
					curMsg.getOperateDate()));
		} else {
			String preDate = preMsg.getOperateDate();
			String curDate = curMsg.getOperateDate();
			long delta = CalendarUtils.minusTime(preDate, curDate);
			// A gap of exactly 180000 hides the stamp; only larger gaps show it.
			if (delta > 180000L) {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm",
						curDate));
			} else {
				timeText.setVisibility(View.GONE);
			}
		}
	}
}

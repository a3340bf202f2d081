/*
 * Binds one chat row whose avatar is the head photo of the application's doctor bean. The data is
 * a two-element array holding the previous message and then the current one. refresh shows the
 * current content and decides from the gap between the two messages whether to show a time stamp.
 */
package com.talbeza.doctor.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseHolder;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 医护员消息显示Holder
 * 
 */
public class MsgDocHolder extends BaseHolder<Msg[]> {

	private ImageView headImage;
	private TextView timeText, msgText;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DoctorBean doctor;

	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.item_msg_patient);

		headImage = (ImageView) view.findViewById(R.id.iv_head_icon);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		msgText = (TextView) view.findViewById(R.id.tv_msg);

		doctor = DoctorApplication.getDoctorBean();

		imageLoader = ImageLoader.getInstance();
		// The launcher icon is shown while loading, for an empty URL and on failure; loaded images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// The avatar is loaded once in init rather than in refresh, so rebinding the row does not
		// reload it.
		imageLoader.displayImage(doctor.getHeadPhotoURL(), headImage, options);
		return view;
	}

	@Override
	public void refresh() {
		Msg preMsg = getData()[0];
		Msg curMsg = getData()[1];

		msgText.setText(curMsg.getContent());
		// With no previous message the time stamp is always shown.
		if (preMsg == null) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm",
					curMsg.getOperateDate()));
		} else {
			String preDate = preMsg.getOperateDate();
			String curDate = curMsg.getOperateDate();
			long delta = CalendarUtils.minusTime(preDate, curDate);
			// The stamp appears only when minusTime reports a gap above 180000; a gap of exactly
			// 180000 hides it.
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

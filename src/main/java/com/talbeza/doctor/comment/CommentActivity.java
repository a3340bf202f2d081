/*
 * Lists the patient comments held by DoctorApplication, showing for each the name, an averaged
 * star score, the text and a yyyy-MM-dd date.
 */
package com.talbeza.doctor.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.main.patient.ServiceComment;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;

import java.util.List;

/**
 * 患者对医生服务的评价（患者页加载的评价列表）
 */
public class CommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		registerBackBtn();
		setActivityTitle("患者评价");
		// May be null; getCount then reports zero, so getItem and getView are never asked for a
		// row.
		final List<ServiceComment> comments = DoctorApplication.getComments();
		ListView listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return comments == null ? 0 : comments.size();
			}

			@Override
			public ServiceComment getItem(int position) {
				return comments.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflates only when no recycled row is supplied; otherwise the old row's
					// views are overwritten.
					convertView = CtxUtils.inflate(R.layout.item_comment);
				}
				ServiceComment comment = getItem(position);
				// Averages the three ratings, and the displayed text rounds that to one decimal
				// via Math.round(10 * star) / 10. A whole average such as 4 still prints as 4.0分
				// because the division is done on a float.
				float star = (comment.getRecommendLevel() + comment.getMedicalLevel() + comment.getServiceAttitude()) / 3;
				((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getPatientName());
				((TextView) convertView.findViewById(R.id.tv_star)).setText(((float) Math.round(10 * star)) / 10 + "分");
				((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
				((TextView) convertView.findViewById(R.id.tv_time)).setText(CalendarUtils.getFormatTime("yyyy-MM-dd", comment.getCommentDate()));
				return convertView;
			}
		});
	}
}

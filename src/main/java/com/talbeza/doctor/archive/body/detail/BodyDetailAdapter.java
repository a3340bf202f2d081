/*
 * Renders one body record's rows in a ListView. Every row except the last is a measurement with an
 * icon, name, value and optional hint, and the last row shows only the check date. Rows come from
 * a BodySingleData list in the order built by BodyInfo.getSingleDatas. Icons are picked by
 * position from two parallel nine-entry arrays. Each row's isNormal flag selects both the icon
 * array and the normal or warning color applied to the name, the value and the hint background.
 */
package com.talbeza.doctor.archive.body.detail;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.utils.CtxUtils;

import java.util.List;

/**
 * 详细体质档案数据适配器
 */
public class BodyDetailAdapter extends BaseAdapter {

	private static final int TYPE_DATA = 0x0;
	private static final int TYPE_DATE = 0x1;
	private List<BodySingleData> datas;

	/**
	 * Index i belongs to the i-th measurement row in the order weight, BMI, fat, metabolism,
	 * visceral fat, water, muscle, body type, bone. The list may therefore hold at most nine
	 * measurement rows before the date row, and getSingleDatas must keep this order.
	 */
	private int[] imgIds = {
			R.drawable.icon_body_weight, R.drawable.icon_body_bmi,
			R.drawable.icon_body_fat, R.drawable.icon_body_cal,
			R.drawable.icon_body_visceral_fat, R.drawable.icon_body_water,
			R.drawable.icon_body_muscle, R.drawable.icon_body_judge,
			R.drawable.icon_body_bone
	};
	/**
	 * Parallel to imgIds entry for entry, and used at the same index when a row's isNormal is
	 * false.
	 */
	private int[] warnImgIds = {
			R.drawable.icon_body_weight_warn,
			R.drawable.icon_body_bmi_warn,
			R.drawable.icon_body_fat_warn,
			R.drawable.icon_body_cal_warn,
			R.drawable.icon_body_visceral_fat_warn,
			R.drawable.icon_body_water_warn,
			R.drawable.icon_body_muscle_warn,
			R.drawable.icon_body_judge_warn,
			R.drawable.icon_body_bone_warn
	};

	private int normalColor;
	/** 警告颜色 */
	private int warnColor;

	public BodyDetailAdapter(List<BodySingleData> datas) {
		super();
		this.datas = datas;
		normalColor = Color.rgb(47, 165, 244);
		warnColor = Color.rgb(255, 156, 66);
	}

	public void setDatas(List<BodySingleData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// The last position is the date row; for example, with ten entries positions 0 to 8 are
		// data rows and 9 is the date.
		return position < datas.size() - 1 ? TYPE_DATA : TYPE_DATE;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns the boxed position instead of throwing.
		return position < datas.size() ? datas.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Date rows are inflated fresh on every call and ignore convertView. Because
		// getViewTypeCount is 2, ListView only recycles views of the same type, so a data row
		// never receives a date layout as convertView.
		if (getItemViewType(position) == TYPE_DATE) {
			BodySingleData data = datas.get(position);
			View view = CtxUtils.inflate(R.layout.item_body_detection_detail_time);
			TextView timeText = (TextView) view.findViewById(R.id.tv_detail_time);
			timeText.setText(data.getData());
			return view;
		}

		ViewHolder vh = null;
		// Storing the ViewHolder in the tag means recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = CtxUtils.inflate(R.layout.item_body_detection_detail);
			vh = new ViewHolder();
			vh.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			vh.dataText = (TextView) convertView.findViewById(R.id.tv_data);
			vh.imgView = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.hintText = (TextView) convertView.findViewById(R.id.tv_hint);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		BodySingleData data = datas.get(position);

		vh.nameText.setText(data.getName());
		vh.dataText.setText(data.getData());
		vh.hintText.setText(data.getHint());
		// INVISIBLE keeps the hint's space, unlike GONE, so row heights stay equal. A null hint
		// does not equal the empty string and stays visible.
		if ("".equals(data.getHint())) {
			vh.hintText.setVisibility(View.INVISIBLE);
		} else {
			vh.hintText.setVisibility(View.VISIBLE);
		}
		boolean isNormal = data.isNormal();
		// Both branches set the icon and all three colors, because a recycled row may still carry
		// the other state's styling.
		if (isNormal) {
			vh.imgView.setImageResource(imgIds[position]);
			vh.nameText.setTextColor(normalColor);
			vh.dataText.setTextColor(normalColor);
			vh.hintText.setBackgroundColor(normalColor);
		} else {
			vh.imgView.setImageResource(warnImgIds[position]);
			vh.nameText.setTextColor(warnColor);
			vh.dataText.setTextColor(warnColor);
			vh.hintText.setBackgroundColor(warnColor);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView nameText;
		TextView dataText;
		ImageView imgView;
		TextView hintText;
	}

}

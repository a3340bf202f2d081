/*
 * Adapts the sorted blood pressure readings into detail rows, one per reading, in the order of the
 * list it is given. Each row shows the month and day, the HH:mm time, and the diastolic, systolic
 * and pulse values of its reading. Rows alternate background color and show a separator line only
 * on even positions. Clicks do nothing, and long clicks are not consumed.
 */
package com.talbeza.doctor.archive.pressure;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.bean.BloodPressureSimpleBean;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 血压档案下方的详细数据适配器
 */
public class PressureDetailAdapter extends DetailArchiveAdapter {

    /**
     * The same list the factory sorted, so the rows follow its order.
     */
    private List<BloodPressureSimpleBean> beans;

    public PressureDetailAdapter(List<BloodPressureSimpleBean> beans){
        this.beans=beans;
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with the inherited activity as its context.
            convertView = View.inflate(activity, R.layout.item_archive_pressure_detail_two, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.lowText = (TextView) convertView.findViewById(R.id.tv_low);
            holder.highText = (TextView) convertView.findViewById(R.id.tv_high);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BloodPressureSimpleBean bean = beans.get(position);
        String dateTime = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1: a March date gives 2 and prints "3月".
        calendar.setTime(CalendarUtils.getParseTime(dateTime));
        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        // The time comes from the same check_date string, formatted as HH:mm.
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", dateTime));
        holder.lowText.setText("舒张压：" + bean.getDbp());
        holder.highText.setText("收缩压：" + bean.getSbp());
        holder.rateText.setText("脉率：" + bean.getHeart_rate());
        // Both branches set the color and line visibility, so a recycled row never keeps the other
        // row's style.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds a row's views, so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView dateText, timeText, lowText, highText, rateText;
        private View lineView;
        private LinearLayout itemLayout;
    }
}

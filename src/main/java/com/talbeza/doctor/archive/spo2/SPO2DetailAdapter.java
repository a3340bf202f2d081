/*
 * List adapter that shows one row per SpO2 record, in the order of the list it is given. Each row
 * splits the check date into a month/day label and an HH:mm time, and shows the SpO2 and pulse
 * values. Rows reuse views through a tagged holder, and even and odd positions alternate
 * background and divider. Item clicks do nothing and long clicks are not consumed.
 */
package com.talbeza.doctor.archive.spo2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 血氧档案详细数据适配器
 *
 */
public class SPO2DetailAdapter extends DetailArchiveAdapter {
    private List<SPO2> beans;

    public SPO2DetailAdapter(List<SPO2> beans) {
        // Only the reference is stored, so this adapter reads the same list the factory sorted.
        this.beans = beans;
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
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // view's tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_spo2_detail, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.spo2Text = (TextView) convertView.findViewById(R.id.tv_spo2);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SPO2 bean = beans.get(position);

        String archiveTime = bean.getCheck_date();

        Calendar calendar = Calendar.getInstance();
        // The check date string is parsed through CalendarUtils. Calendar months are zero-based,
        // so one is added: a MONTH value of 4 prints as 5月.
        Date date = CalendarUtils.getParseTime(archiveTime);
        calendar.setTime(date);

        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", archiveTime));
        holder.spo2Text.setText("血氧：" + bean.getSpo2());
        holder.rateText.setText("脉率：" + bean.getHeart_rate());
        // Positions 0, 2, 4 and so on get the #fafafa background and a visible divider. Odd
        // positions get white with the divider removed.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning false leaves long clicks unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Caches a row's views so a recycled row can be refilled directly.
     */
    private static class ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private TextView spo2Text;
        private TextView rateText;
        private View lineView;
        private LinearLayout itemLayout;
    }
}

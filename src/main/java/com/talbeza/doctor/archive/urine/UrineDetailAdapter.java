/*
 * List adapter that shows one row per Urine record: the check date as month and day, the check
 * time as HH:mm, and the bua value in μmol/L. Rows reuse inflated views through a ViewHolder kept
 * in the view's tag. Backgrounds alternate, and the divider appears only on even positions. Clicks
 * do nothing, and long clicks return false so the event is not consumed.
 */
package com.talbeza.doctor.archive.urine;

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
import java.util.List;

/**
 * 适配器
 *
 */
public class UrineDetailAdapter extends DetailArchiveAdapter {
    private List<Urine> beans;

    public UrineDetailAdapter(List<Urine> list) {
        this.beans = list;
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
        // The position serves as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is offered, using the inherited activity as the
            // context.
            convertView = View.inflate(activity, R.layout.item_archive_urine_detail, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.urineText = (TextView) convertView.findViewById(R.id.tv_urine);

            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so only the texts and colours below are
            // reset.
            holder = (ViewHolder) convertView.getTag();
        }

        Urine data = beans.get(position);
        String time = data.getCheck_date();
        Calendar c = Calendar.getInstance();
        // check_date is parsed here for the date label and formatted again by getFormatTime for
        // the time label.
        c.setTime(CalendarUtils.getParseTime(time));
        // Calendar.MONTH is zero-based, hence the +1; a MONTH of 2 shows as "3月".
        holder.dateText.setText((c.get(Calendar.MONTH) + 1) + "月" + (c.get(Calendar.DAY_OF_MONTH)) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", time));
        holder.urineText.setText("血尿酸：" + data.getBua() + "μmol/L");

        // Both branches set both the colour and the divider visibility, so a recycled row never
        // keeps another position's look; position 0 is light grey with a divider, position 1 is
        // white without one.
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

    private static class ViewHolder {
        private TextView dateText, timeText, urineText;
        private View lineView;
        private LinearLayout itemLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

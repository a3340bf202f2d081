/*
 * Feeds records to a ListView, one row per record with date, time and the four readings, and opens
 * the paged detail screen when a row is tapped. It holds the factory's sorted list, so row
 * positions are indices into that list. getView reuses rows through a ViewHolder kept as the
 * view's tag. onItemClick passes a copy of the list plus the tapped index to
 * BloodFatArchiveDetailActivity.
 */
package com.talbeza.doctor.archive.bloodfat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodFatDetailAdapter extends DetailArchiveAdapter {

    public BloodFatDetailAdapter(List<BloodFat> beans) {
        this.beans = beans;
    }

    /**
     * This is the same List object the factory sorted, held without copying.
     */
    private List<BloodFat> beans;

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView dateText, timeText;
        private TextView tchoText, tgText, ldlText, hdlText;
        private LinearLayout itemLayout;
        private View lineView;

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
        ViewHolder holder = null;
        // A row is inflated only when the ListView has none to recycle; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(activity,
                    R.layout.item_archive_bloodfat_detail, null);

            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tchoText = (TextView) convertView.findViewById(R.id.tv_tcho);
            holder.tgText = (TextView) convertView.findViewById(R.id.tv_tg);
            holder.ldlText = (TextView) convertView.findViewById(R.id.tv_ldl);
            holder.hdlText = (TextView) convertView.findViewById(R.id.tv_hdl);
            holder.lineView = (View) convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BloodFat bean = beans.get(position);
        String checkTime = bean.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime(checkTime));
        // Calendar.MONTH counts from 0, hence the + 1: a month field of 0 prints as 1月.
        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", checkTime));
        holder.tchoText.setText(bean.getTcho() + "");
        holder.tgText.setText(bean.getTg() + "");
        holder.ldlText.setText(bean.getLdl() + "");
        holder.hdlText.setText(bean.getHdl() + "");

        // Even positions get a light grey background and a visible divider, and odd positions get
        // white with no divider, which stripes the rows.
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
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView positions include header rows. With one header, a tap on the first record
        // arrives as 1 and becomes 0. A negative result means a header was tapped.
        if (parent instanceof ListView) // 判断父类
            position -= ((ListView) parent).getHeaderViewsCount(); // 点击位置要减去头部布局数量
        if (position < 0)
            return;
        // Disabling the list stops further taps from dispatching clicks while the detail screen
        // starts.
        parent.setEnabled(false);
        Intent intent = new Intent(activity, BloodFatArchiveDetailActivity.class);
        intent.putExtra("detail_index", position);
        // The extra needs an ArrayList, so beans is copied into one. The copy keeps the same
        // order, so detail_index still points at the tapped record.
        intent.putParcelableArrayListExtra("detail_data", new ArrayList<BloodFat>(beans));

        activity.startActivity(intent);
    }

}

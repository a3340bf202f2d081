/*
 * Lists pedometer records one row each, showing the date and the step count. The constructor
 * copies only the records whose _id is not null, in the order given, so filtered-out entries never
 * reach the list. Rows are reused through a ViewHolder stored in the view tag. Even positions are
 * light gray with a divider line and odd ones white without it.
 */
package com.talbeza.doctor.archive.aqg.pedometer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedometerDetailArchiveAdapter extends DetailArchiveAdapter {

    /**
     * The adapter's own filtered copy; later changes to the caller's list do not reach it.
     */
    private List<AqgPedometerDataDto> beans = new ArrayList<>();


    public PedometerDetailArchiveAdapter(List<AqgPedometerDataDto> beans) {
        // beans must not be null, or this loop throws; PedometerArchiveDataFactory always passes a
        // list. For example, three records with one null _id leave a count of 2.
        for (AqgPedometerDataDto dto : beans) {
            if (dto.get_id() != null) {
                this.beans.add(dto);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its record.
        return position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_pedometer_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolder.stepText = (TextView) convertView.findViewById(R.id.tv_step);

            viewHolder.lineView = convertView.findViewById(R.id.view_line);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AqgPedometerDataDto dto = beans.get(position);
        String time_begin = dto.getTime_begin();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so a value of 0 is shown as 1月.
        cal.setTime(CalendarUtils.getParseTime(time_begin));
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        viewHolder.dateText.setText(month + "月" + day + "日");
        // A null step count is shown as 0.
        viewHolder.stepText.setText("步数：" + (dto.getValue() == null ? "0" : dto.getValue()));

        // Even and odd positions alternate background color and divider visibility.
        if (position % 2 == 0) {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // False leaves the long press unconsumed.
        return false;
    }

    /**
     * Holds the row's child views so a reused row needs no further lookups.
     */
    private static class ViewHolder {
        TextView dateText;

        TextView stepText;


        private View lineView;
        private LinearLayout itemLayout;
    }
}

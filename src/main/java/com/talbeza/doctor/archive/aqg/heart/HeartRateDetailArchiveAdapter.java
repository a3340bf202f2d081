/*
 * Lists heart-rate records one row each, showing the date, the HH:mm time, the bpm value and a
 * colored level word. Rows come from the caller's list in that list's order, and inflated rows are
 * reused through a ViewHolder kept in the view tag. Even positions get a light gray background
 * with a divider line, odd ones a white background without it.
 */
package com.talbeza.doctor.archive.aqg.heart;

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

public class HeartRateDetailArchiveAdapter extends DetailArchiveAdapter {

    /**
     * The caller's list itself is kept, not copied, so later changes to it reach this adapter.
     */
    private List<AqgHeartrateDataDto> beans;

    public HeartRateDetailArchiveAdapter(List<AqgHeartrateDataDto> beans) {
        this.beans = beans;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record if the list is reordered.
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
        // Views are inflated and looked up only when no recycled row is offered; the else branch
        // depends on the setTag call below.
        if (convertView == null) {
            // activity is inherited from DetailArchiveAdapter and must be set before rows are
            // drawn.
            convertView = View.inflate(activity, R.layout.item_archive_heartrate_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

            // In this layout tv_step receives the bpm text set further down.
            viewHolder.stepText = (TextView) convertView.findViewById(R.id.tv_step);

            viewHolder.lineView = convertView.findViewById(R.id.view_line);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_level);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AqgHeartrateDataDto dto = beans.get(position);
        String time_begin = dto.getTime_begin();
        Calendar cal = Calendar.getInstance();
        // time_begin goes through CalendarUtils.getParseTime; Calendar.MONTH is zero-based, so a
        // record in the third month reads 2 and is shown as 3月.
        cal.setTime(CalendarUtils.getParseTime(time_begin));
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        viewHolder.dateText.setText(month + "月" + day + "日");
        viewHolder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", time_begin));
        // A null heart rate is printed as 0 bpm.
        viewHolder.stepText.setText("心率：" + (dto.getHeartrate() == null ? "0" : dto.getHeartrate()) + " bpm");

        // A null heart rate is rated as 0, which falls outside every band and lands in the gray 异常
        // case.
        if (dto.getHeartrate() != null) {
            viewHolder.levelText.setTextColor(judgeValueColor(dto.getHeartrate()));
            viewHolder.levelText.setText(judgeValue(dto.getHeartrate()));
        } else {
            viewHolder.levelText.setTextColor(judgeValueColor(0));
            viewHolder.levelText.setText(judgeValue(0));
        }

        if (position % 2 == 0) {
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#fafafa"));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            viewHolder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps a bpm value to a color using the contiguous bands 30–40, 41–59, 60–85, 86–100 and
     * 101–119; anything below 30 or above 119 reaches the final else. For example 72 falls in
     * 60–85 and gets #a1d832, while 120 gets the gray #5c6576.
     */
    private int judgeValueColor(int heartrate) {
        if (heartrate>=30 && heartrate<=40){//过低
            return Color.parseColor("#32afcf");
        } else if (heartrate>=41 && heartrate<=59){//较低
            return Color.parseColor("#29bc16");
        } else if (heartrate>=60  && heartrate<=85){//正常
            return Color.parseColor("#a1d832");
        } else if (heartrate>=86 && heartrate<=100){//较快
            return Color.parseColor("#eeb52a");
        } else if (heartrate>=101 && heartrate<=119){//非常快
            return Color.parseColor("#d83f39");
        } else {//异常
            return Color.parseColor("#5c6576");
        }
    }

    /**
     * Uses the same bands as judgeValueColor, so a bound changed in one must be changed in the
     * other or the word and its color disagree; 55 gives 较低 and 25 gives 异常.
     */
    private String judgeValue(int heartrate) {
        if (heartrate>=30 && heartrate<=40){//过低
            return "过低";
        } else if (heartrate>=41 && heartrate<=59){//较低
            return "较低";
        } else if (heartrate>=60  && heartrate<=85){//正常
            return "正常";
        } else if (heartrate>=86 && heartrate<=100){//较快
            return "较快";
        } else if (heartrate>=101 && heartrate<=119){//非常快
            return "非常快";
        } else {//异常
            return "异常";
        }
    }


    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView dateText;
        TextView timeText;

        TextView stepText;


        private View lineView;
        private LinearLayout itemLayout;
        private TextView levelText;
    }
}

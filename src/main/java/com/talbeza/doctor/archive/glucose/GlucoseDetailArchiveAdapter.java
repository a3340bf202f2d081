/*
 * List adapter that renders one row per glucose reading, in the order of the shared bean list.
 * Each row shows the date, the time, the condition's name from the dictionary list and the value,
 * on alternating backgrounds. Clicks are ignored.
 */
package com.talbeza.doctor.archive.glucose;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.talbeza.doctor.db.dict.Dictionary;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

public class GlucoseDetailArchiveAdapter extends DetailArchiveAdapter {
    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> codes;

    public GlucoseDetailArchiveAdapter(List<BloodGlucoseSimpleBean> beans, List<Dictionary> codes) {
        this.beans = beans;
        this.codes = codes;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and looks up the child views only for a new row; a recycled row gets its cached
        // ViewHolder back from its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_glucose_detail_two, null);

            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.mealText = (TextView) convertView.findViewById(R.id.tv_meals);
            viewHolder.glucoseText = (TextView) convertView.findViewById(R.id.tv_glucose);
            viewHolder.lineView = convertView.findViewById(R.id.view_line);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BloodGlucoseSimpleBean bean = beans.get(position);
        String datetime = bean.getCheck_date();
        String time;

        Calendar calendar = Calendar.getInstance();
        // check_date is parsed once for the date label and formatted again to HH:mm for the time.
        // Calendar.MONTH is zero-based, so a March reading shows 3月, not 2月.
        calendar.setTime(CalendarUtils.getParseTime(datetime));

        viewHolder.dateText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        viewHolder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", datetime));

        // Falls back to 未设定 when no dictionary entry's code equals the condition; the first
        // matching entry wins.
        time = "未设定";
        for (Dictionary code : codes) {
            if (bean.getCondition().equals(code.getCodeNo())) {
                time = code.getCodeName();
                break;
            }
        }

        viewHolder.mealText.setText(time);
        // Shows the value exactly as getGlucose() returns it, with no rounding here.
        viewHolder.glucoseText.setText("血糖：" + bean.getGlucose());

        // Even rows get #fafafa and a visible divider, while odd rows get white with the divider
        // gone. Both branches set both values because a recycled view keeps whatever the previous
        // row set.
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private static class ViewHolder {
        TextView dateText;
        TextView timeText;
        TextView mealText;
        TextView glucoseText;
        private View lineView;
        private LinearLayout itemLayout;
    }
}

/*
 * Backs the body archive detail list. Each row shows a record's date, time, body fat rate and body
 * mass, and tapping a row opens BodyArchiveDetailTwoActivity with every record converted to
 * BodyInfo plus the tapped index. The list is the one BodyArchiveDataFactory sorted, and row
 * positions map straight to its indices. The user's birthday and sex come from the "user" extra of
 * the hosting activity's intent.
 */
package com.talbeza.doctor.archive.body;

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
import com.talbeza.doctor.archive.bean.BodyInfoSimpleBean;
import com.talbeza.doctor.archive.body.detail.BodyArchiveDetailTwoActivity;
import com.talbeza.doctor.archive.body.detail.BodyInfo;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BodyInfoDetailAdapter extends DetailArchiveAdapter {

    private List<BodyInfoSimpleBean> beans;

    public BodyInfoDetailAdapter(List<BodyInfoSimpleBean> beans) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled, and the holder stored in the tag saves repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_archive_detail_three, null);
            holder = new ViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.fatRateText = (TextView) convertView.findViewById(R.id.tv_fat_rate);
            holder.bodyMassText = (TextView) convertView.findViewById(R.id.tv_body_mass);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BodyInfoSimpleBean bodyInfo = beans.get(position);

        String checkDate = bodyInfo.getCheck_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CalendarUtils.getParseTime(checkDate));
        // Calendar.MONTH counts from 0, hence the +1.
        holder.dateText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        holder.timeText.setText(CalendarUtils.getFormatTime("HH:mm", checkDate));
        holder.fatRateText.setText("体脂肪率：" + bodyInfo.getBody_fat_rate() + "%");
        holder.bodyMassText.setText("身体质量：" + bodyInfo.getBody_mass());

        // Even rows get a light grey background and a divider line; odd rows are plain white
        // without one.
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
        if (parent instanceof ListView) {
            // ListView positions include header views, so these are subtracted to get the index
            // into beans. A tap on a header gives a negative index and is ignored.
            position = position - ((ListView) parent).getHeaderViewsCount();
        }

        if (position < 0) {
            return;
        }

        try {
            // The list is disabled to block repeated taps while the detail screen starts. It is
            // re-enabled here only if a NumberFormatException is caught.
            parent.setEnabled(false);
            List<BodyInfo> infos = new ArrayList<>();
            UserCache cache = activity.getIntent().getParcelableExtra("user");
            String birthday = cache.getBrithday();
            // 身高格式错误时抛出NumberFormatException
            cache.getHeight();
            int sex = cache.getSex();
            // Every record is converted, not just the tapped one, so the detail screen receives
            // the whole list and starts at detail_index.
            for (BodyInfoSimpleBean bean : beans) {
                infos.add(BodyInfo.createBodyInfo(bean, birthday, sex));
            }

            Intent intent = new Intent(activity, BodyArchiveDetailTwoActivity.class);
            intent.putExtra("detail_index", position);
            // The cast holds because infos was created as an ArrayList.
            intent.putParcelableArrayListExtra("detail_data", (ArrayList<BodyInfo>) infos);
            activity.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            parent.setEnabled(true);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    private static class ViewHolder {
        private LinearLayout itemLayout;
        TextView dateText;
        TextView timeText;
        TextView fatRateText;
        TextView bodyMassText;
        private View lineView;
    }
}

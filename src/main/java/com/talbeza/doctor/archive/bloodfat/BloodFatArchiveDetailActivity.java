/*
 * Shows records one per swipeable page, starting at the page the tapped list row asked for.
 * onCreate reads the start index and the record list from the Intent, builds a ViewPager in code
 * and puts it into the fl_head frame. Each page shows the check date and the four readings.
 * initVal marks each reading low, normal or high against fixed bounds, with a colored badge.
 */
package com.talbeza.doctor.archive.bloodfat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

import java.util.List;

public class BloodFatArchiveDetailActivity extends BaseActivity {
    private int[] colors = {
            Color.parseColor("#cbe195"), // green
            Color.parseColor("#f8ab72") // orange
    };
    private FrameLayout contentLayout;
    private List<BloodFat> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_bloodfat_detail);
        registerBackBtn();
        setActivityTitle("血脂四项档案详情");

        // Both extras are written under these keys by BloodFatDetailAdapter.onItemClick. The index
        // counts records, not list rows.
        int index = getIntent().getIntExtra("detail_index", 0);

        infos = getIntent().getParcelableArrayListExtra("detail_data");

        ViewPager pager = new ViewPager(this);
        // The adapter is set before setCurrentItem so that the pager already knows the page count
        // when it jumps to index.
        pager.setAdapter(new ShowAdatper());
        pager.setCurrentItem(index);
        contentLayout = (FrameLayout) findViewById(R.id.fl_head);
        contentLayout.removeAllViews();
        contentLayout.addView(pager);
    }

    private class ShowAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(BloodFatArchiveDetailActivity.this)
                    .inflate(R.layout.pager_blood_fat, null);

            BloodFat info = infos.get(position);

            TextView tv_date = (TextView) v
                    .findViewById(R.id.tv_detection_time);
            tv_date.setText(info.getCheck_date());

            initVal(v, info.getTcho(), R.id.tv_tcho, R.id.tv_tcho_hint, 0f,
                    5.17f);

            initVal(v, info.getTg(), R.id.tv_tg, R.id.tv_tg_hint, 0f, 1.69f);

            initVal(v, info.getLdl(), R.id.tv_ldl, R.id.tv_ldl_hint, 0f, 3.36f);

            initVal(v, info.getHdl(), R.id.tv_hdl, R.id.tv_hdl_hint, 1.04f,
                    1.54f);

            container.addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * A value of 0 or below counts as missing: it shows "-" and hides the badge. Otherwise a value
     * under vmin gets the low text and a value over vmax gets the high text, both on colors[1].
     * For example, tg 2.0 against 1.69 is high. Because vmin is 0 for tcho, tg and ldl, those
     * three can only show normal or high.
     */
    private void initVal(View v, float value, int v_id, int hint_id,
                         float vmin, float vmax) {
        TextView v_value = (TextView) v.findViewById(v_id);
        if (value <= 0) {
            v_value.setText("-");
        } else {
            v_value.setText("" + value);
        }

        TextView v_hint = (TextView) v.findViewById(hint_id);
        if (value < vmin) {
            v_hint.setText("偏低");
            v_hint.setBackgroundColor(colors[1]);
        } else if (value > vmax) {
            v_hint.setText("偏高");
            v_hint.setBackgroundColor(colors[1]);
        } else {
            v_hint.setText("正常");
            v_hint.setBackgroundColor(colors[0]);
        }

        if (value <= 0)
            v_hint.setVisibility(View.GONE);
        else
            v_hint.setVisibility(View.VISIBLE);
    }
}

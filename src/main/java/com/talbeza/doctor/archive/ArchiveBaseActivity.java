/*
 * Monthly archive screen for one measurement type of one member. onCreate reads uid, fid, rid and
 * the archive kind from the intent, starts on the first day of the current system month, and asks
 * a loader from LoaderFactory to fetch that month. Results are shown through
 * setArchiveDataFactory, which fills the statistics area, the trend fragment and the detail list.
 * preMonth and nextMonth move the shared calendar and reload, and nextMonth never goes past the
 * system month.
 */
package com.talbeza.doctor.archive;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.base.GlucoseTrendFrg;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.archive.data.LoaderFactory;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 月度档案(体质、血压、血糖、血氧、血脂、尿酸、计步、心率):
 * 上方趋势图(可切换月份),中间统计数据,下方详细数据列表
 */
public class ArchiveBaseActivity extends BaseActivity {

    /**
     * Ids from the intent extras, passed unchanged to every load; a missing extra gives 0.
     */
    private int uid;
    private int fid;
    private int rid;
    /**
     * 当前显示的月份
     */
    private Calendar calendar;
    /**
     * 系统当前时间
     */
    private Date sysDate;

    private LoadArchiveData loadArchiveData;

    private FrameLayout dataLayout;
    private ListView detailListView;

    private TrendTwoFrg trendFrg;
    private GlucoseTrendFrg glucoseTrendFrg;
    /**
     * Three chart drawables (blue, green, light blue) handed to whichever trend fragment is
     * created and exposed through getDrawables.
     */
    private Drawable[] drawables;
    /**
     * Screen density, handed to the trend fragments.
     */
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_base);
        registerBackBtn();
        setActivityTitle(getIntent().getStringExtra("title"));

        dataLayout = findViewById(R.id.fl_data);
        detailListView = findViewById(R.id.lv);

        density = getResources().getDisplayMetrics().density;
        drawables = new Drawable[]{
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue)
        };

        uid = getIntent().getIntExtra("uid", 0);
        fid = getIntent().getIntExtra("fid", 0);
        rid = getIntent().getIntExtra("rid", 0);

        // 从系统当前月份开始
        String curSysDate = DoctorApplication.getCurSysDate();
        // A null date string or a null parse result falls back to the device clock.
        sysDate = curSysDate == null ? null : CalendarUtils.getParseTime(curSysDate);
        if (sysDate == null) {
            sysDate = new Date();
        }
        calendar = Calendar.getInstance();
        calendar.setTime(sysDate);
        // Pinning day 1 makes every month step start from the first, e.g. March 31 minus one month
        // would give February 28 and then March 28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        loadArchiveData = LoaderFactory.getInstance().getLoader(this, getIntent().getStringExtra("archive"));
        loadData();
    }

    /**
     * 详细数据的点击在打开详情时关闭了列表,回到本页时重新打开
     */
    @Override
    protected void onResume() {
        super.onResume();
        detailListView.setEnabled(true);
    }

    /**
     * 加载当前月份的档案(Url会改动传入的Calendar,故传副本)
     */
    private void loadData() {
        loadArchiveData.load((Calendar) calendar.clone(), uid, fid, rid);
    }

    public void setArchiveDataFactory(ArchiveDataFactory factory) {
        setArchiveDataFactory(factory, false);
    }

    /**
     * 显示档案数据
     *
     * @param isGlucose 是否用血糖的分项趋势图
     */
    public void setArchiveDataFactory(ArchiveDataFactory factory, boolean isGlucose) {
        // 统计数据
        dataLayout.removeAllViews();
        // Old views are removed first, so the area holds only the latest statistics view.
        dataLayout.addView(factory.getDataView());

        // 趋势图
        TrendChart trendChart = factory.getTrendData();
        // Each kind of trend fragment is created and attached only the first time it is needed;
        // later loads just pass new chart data to it.
        if (isGlucose) {
            if (glucoseTrendFrg == null) {
                glucoseTrendFrg = new GlucoseTrendFrg(this, drawables, density);
                showTrendFrg(glucoseTrendFrg);
            }
            glucoseTrendFrg.setTrendChart(trendChart);
        } else {
            if (trendFrg == null) {
                trendFrg = new TrendTwoFrg(this, density, drawables);
                showTrendFrg(trendFrg);
            }
            trendFrg.setTrendChart(trendChart);
        }

        // 详细数据
        DetailArchiveAdapter adapter = factory.getDetailData();
        // The adapter handles item clicks and long clicks itself and receives this activity, e.g.
        // to open a detail page.
        adapter.setActivity(this);
        detailListView.setAdapter(adapter);
        detailListView.setOnItemClickListener(adapter);
        detailListView.setOnItemLongClickListener(adapter);
    }

    private void showTrendFrg(Fragment fragment) {
        // commitAllowingStateLoss avoids an exception if this runs after the activity has saved
        // its state; such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_trend, fragment)
                .commitAllowingStateLoss();
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    /**
     * 当前显示的年月,如 2018年03月
     */
    public String getDataYearAndMonth() {
        return CalendarUtils.getCalendarMonth(calendar);
    }

    /**
     * 显示的月份是否为系统当前月份
     */
    public boolean isSameMoth() {
        // Compares the shown month with sysDate fixed in onCreate, not with the live clock.
        return CalendarUtils.isSameMonth(calendar.getTime(), sysDate);
    }

    /**
     * 切换到上一月并加载
     *
     * @return 切换后的年月
     */
    public String preMonth() {
        // There is no lower limit, so any earlier month can be reached.
        calendar.add(Calendar.MONTH, -1);
        loadData();
        return getDataYearAndMonth();
    }

    /**
     * 切换到下一月并加载(已是当前月份时不变)
     *
     * @return 切换后的年月
     */
    public String nextMonth() {
        // Stops at the system month, e.g. with sysDate in March 2018 and March shown, the calendar
        // stays put and the same text returns without a reload.
        if (!isSameMoth()) {
            calendar.add(Calendar.MONTH, 1);
            loadData();
        }
        return getDataYearAndMonth();
    }
}

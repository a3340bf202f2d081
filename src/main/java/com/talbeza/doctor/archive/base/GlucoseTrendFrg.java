/*
 * Hosts the glucose trend screen: a child month selector wired to the host activity's preMonth and
 * nextMonth, and a vertical pager whose pages are ContentFrg instances over one shared TrendChart.
 * setTrendChart builds the page titles with an extra first page for all data sets and installs a
 * fresh adapter when the fragment is visible. fillData installs an adapter only if a chart was
 * already set. Page i is built with position i, so page 0 shows every set and page k shows set
 * k-1.
 */
package com.talbeza.doctor.archive.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.ArchiveTimeFrg;
import com.talbeza.doctor.archive.OnMonthClickListener;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.widget.VerticalViewPager;

/**
 * 血糖趋势图
 */
public class GlucoseTrendFrg extends BaseFrg {
    private TrendAdapter adapter;
    /**
     * 时间Frg
     */
    private ArchiveTimeFrg archiveTimeFrg;

    private VerticalViewPager pager;
    private TrendChart trendChart;
    private ArchiveBaseActivity activity;
    /**
     * 标题
     */
    private String[] titles;
    private Drawable[] drawables;
    private float density;

    public GlucoseTrendFrg() {
    }

    public GlucoseTrendFrg(ArchiveBaseActivity activity, Drawable[] drawables, float density) {
        this.activity = activity;
        this.drawables = drawables;
        this.density = density;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This replaces any activity given to the constructor, and the host must be an
        // ArchiveBaseActivity or the cast throws.
        this.activity = (ArchiveBaseActivity) activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_glucose_trend;
    }

    @Override
    public void initView(View contentView) {
        pager = contentView.findViewById(R.id.pager);
    }

    @Override
    public void fillData() {

        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {

                String data = activity.nextMonth();
                // After moving forward, disable the next-month control once activity.isSameMoth()
                // reports true.
                if(activity.isSameMoth()){
                    archiveTimeFrg.setEnableNextMonth(false);
                }
                return data;
            }
        });

        if (!archiveTimeFrg.isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content_time, archiveTimeFrg);
            transaction.commit();
        }

        // Without a chart, titles is still null, so the adapter waits until setTrendChart supplies
        // both.
        if(trendChart != null ){
            adapter = new TrendAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
        }
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;

        String[] tempTitle = trendChart.getChartBean().getDataSetTitles();
        // The title list is the data-set titles with "全部" put first, so {A, B} becomes {"全部", A,
        // B} and gives three pages.
        titles = new String[tempTitle.length + 1];
        titles[0] = "全部";
        System.arraycopy(tempTitle, 0, titles, 1, tempTitle.length);

        // Before the view is shown, this branch is skipped and fillData installs the adapter
        // instead.
        if(isVisible()){
            adapter = new TrendAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
        }
    }

    private class TrendAdapter extends FragmentStatePagerAdapter {

        public TrendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String title = titles[position];
            return new ContentFrg(trendChart, title, drawables, density, position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild its pages whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null gives the pager no saved page state to restore, so pages are rebuilt
            // through getItem.
            return null;
        }
    }
}

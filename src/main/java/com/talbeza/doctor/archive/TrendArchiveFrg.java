/*
 * Shows a trend chart with a month switcher and a horizontal row of checkbox titles, one per data
 * set of the chart. A single int array, showDatas, holds 1 for a shown data set and 0 for a hidden
 * one; it is shared by reference with TitleAdapter and pushed into the TrendChart before each
 * redraw. The chart can arrive through setTrendChart before or after the view exists: fillData
 * draws it once the layout is bound, and setTrendChart draws at once only while the fragment is
 * visible.
 */
package com.talbeza.doctor.archive;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.widget.HorizontalListView;

import org.achartengine.GraphicalView;

public class TrendArchiveFrg extends BaseFrg {

    private FrameLayout contentLayout;
    private ArchiveBaseActivity activity;
    private HorizontalListView gridView;
    private TitleAdapter adapter;
    private TrendChart trendChart;
    private ArchiveTimeFrg archiveTimeFrg;
    private String[] titles;
    private int[] showDatas;
    private float density;
    private Drawable[] drawables;

    /**
     * Empty titles and flags give an adapter with no rows until a chart is supplied.
     */
    public TrendArchiveFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
        titles = new String[0];
        showDatas = new int[0];
    }

    public TrendArchiveFrg(ArchiveBaseActivity activity, float density, Drawable[] drawables) {
        this(activity);
        this.density = density;
        this.drawables = drawables;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_trend_hlv;
    }

    @Override
    public void initView(View view) {
        contentLayout = view.findViewById(R.id.fl_content);
        gridView = view.findViewById(R.id.gridview);
    }

    @Override
    public void fillData() {
        // Built from the activity's current year-month; the callbacks below move the activity's
        // month and return the new label.
        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                String month = activity.nextMonth();
                // After moving forward, if the activity reports the same month, the next-month
                // control is turned off.
                if (activity.isSameMoth()) {
                    archiveTimeFrg.setEnableNextMonth(false);
                }
                return month;
            }
        });
        if (!archiveTimeFrg.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content_time, archiveTimeFrg);
            transaction.commit();
        }

        // Every data set starts shown; drawing works here because initView has already bound
        // contentLayout.
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            showTrendView();
        }
        // The adapter holds this same showDatas array, so the toggles below are what it draws.
        adapter = new TitleAdapter(showDatas, titles, drawables, density);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped data set between 1 and 0, redraws and refreshes the checkboxes;
                // with three sets all shown, tapping position 1 gives {1, 0, 1}.
                if (showDatas != null) {
                    if (showDatas[position] == 0) {
                        showDatas[position] = 1;
                    } else {
                        showDatas[position] = 0;
                    }
                    showTrendView();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs trendChart and contentLayout non-null. Builds a fresh GraphicalView each call and
     * clears the container first, so only the latest chart is shown.
     */
    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        GraphicalView graphicalView = trendChart.showChart(getActivity());
        graphicalView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(graphicalView);
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            this.trendChart.setShowDatas(showDatas);
            // When not visible, only the fields change; fillData later builds the adapter and
            // draws from them.
            if (isVisible()) {
                adapter = new TitleAdapter(showDatas, titles, drawables, density);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (showDatas != null) {
                            if (showDatas[position] == 0) {
                                showDatas[position] = 1;
                            } else {
                                showDatas[position] = 0;
                            }
                            showTrendView();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                showTrendView();
            }
        }
    }

}

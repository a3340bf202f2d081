/*
 * Same chart, month-switcher and title-toggle screen, but the titles sit in a horizontally
 * scrolling RecyclerView whose inner adapter reads the fragment's fields directly. Visibility
 * flags live only in showDatas; each title tap arrives through onTitleItemClickListener, flips one
 * flag, rebinds the rows and redraws. The host activity is picked up in onAttach, so the
 * no-argument constructor works when the system recreates the fragment.
 */
package com.talbeza.doctor.archive;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.TitleViewNewHolder;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.widget.HotFixRecyclerView;

import org.achartengine.GraphicalView;

public class TrendTwoFrg extends BaseFrg implements TitleViewNewHolder.OnTitleItemClickListener {

    private FrameLayout contentLayout;
    private ArchiveBaseActivity activity;
    private HotFixRecyclerView gridView;
    private TrendChart trendChart;
    private TitleAdapter adapter;
    private ArchiveTimeFrg archiveTimeFrg;
    private String[] titles;
    private int[] showDatas;
    private float density;
    private Drawable[] drawables;
    /**
     * Seven colors, picked by position modulo 7 for each title row.
     */
    private int[] colors = {(Color.parseColor("#0396fa")),
            (Color.parseColor("#b3d465")),
            (Color.parseColor("#7ecefd")),
            (Color.parseColor("#ff8872")),
            Color.rgb(126, 138, 162),
            Color.rgb(245, 154, 71),
            Color.rgb(178, 145, 214)};

    /**
     * The activity stays null until onAttach supplies it.
     */
    public TrendTwoFrg() {
        this(null);
    }

    public TrendTwoFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
        titles = new String[0];
        showDatas = new int[0];
    }

    public TrendTwoFrg(ArchiveBaseActivity activity, float density, Drawable[] drawables) {
        this(activity);
        this.density = density;
        this.drawables = drawables;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ArchiveBaseActivity, or this cast throws ClassCastException.
        this.activity = (ArchiveBaseActivity) activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_base_trend;
    }

    @Override
    public void initView(View view) {
        contentLayout = view.findViewById(R.id.fl_content);
        gridView = view.findViewById(R.id.gridview);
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
                String month = activity.nextMonth();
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

        // All data sets start shown; drawing needs contentLayout, which initView has bound.
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            showTrendView();
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation keeps the titles in one scrollable row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        gridView.setLayoutManager(manager);
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * The chart's flags are cleared after each draw, so every redraw must go through this method,
     * which pushes the current showDatas again first.
     */
    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        // The chart view is built with the application context rather than the activity.
        GraphicalView graphicalView = trendChart.showChart(getActivity().getApplicationContext());
        graphicalView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(graphicalView);
        //为更新了值之后需要重新赋值为null
        trendChart.setShowDatas(null);
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            // Off screen, only titles and flags change; fillData builds the adapter and draws
            // later.
            if (isVisible()) {
                adapter = new TitleAdapter();
                gridView.setAdapter(adapter);
                showTrendView();
            }
        }
    }

    @Override
    public void onTitleItemClickListener(int position) {
        // Toggles the tapped data set between 1 and 0; notifyDataSetChanged rebinds the rows so
        // checkbox states follow the flags.
        if (showDatas != null) {
            if (showDatas[position] == 0) {
                showDatas[position] = 1;
            } else {
                showDatas[position] = 0;
            }
            adapter.notifyDataSetChanged();
            showTrendView();
        }
    }

    /**
     * Has no state of its own: row count, checked state, color, icon and size all come from the
     * outer fragment's fields.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

        @Override
        public int getItemCount() {
            return showDatas.length;
        }

        @Override
        public void onBindViewHolder(TitleViewNewHolder holder, int position) {
            int color = colors[position % colors.length];
            Drawable drawable = drawables[position % drawables.length];
            // The title is read from the chart at bind time; rows exist only once setTrendChart
            // has filled showDatas, so trendChart is set by then.
            String title = trendChart.getChartBean().getDataSetTitles()[position];
            // 20 density units in pixels; density 3.0 gives 60.
            int checkBoxSize = (int) (density * 20.0F);
            boolean isChecked = true;
            if (showDatas != null && showDatas[position] == 0) {
                isChecked = false;
            }
            holder.setData(color, title, drawable, checkBoxSize, isChecked);
        }

        @Override
        public TitleViewNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_grid_title_smws, parent, false);
            TitleViewNewHolder holder = new TitleViewNewHolder(view);
            // Every holder reports taps to this fragment.
            holder.setOnTitleItemClickListener(TrendTwoFrg.this);
            return holder;
        }
    }
}

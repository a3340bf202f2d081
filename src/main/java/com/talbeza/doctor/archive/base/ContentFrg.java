/*
 * Shows one page of a trend chart: a title, the chart drawn from a TrendChart, and, on the page
 * built for position 0, a horizontal menu of data-set titles that switches each set on or off. The
 * constructor turns the page position into the int[] showDatas mask, where 1 means drawn and 0
 * means hidden. fillData wires the menu and draws the chart, and each menu tap flips one mask
 * entry and redraws. onSaveInstanceState and onCreate carry the chart bean, title, density, menu
 * flag and mask across re-creation.
 */
package com.talbeza.doctor.archive.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.TitleAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.widget.HorizontalListView;

import org.achartengine.GraphicalView;

public class ContentFrg extends BaseFrg {
    /**内容区域*/
    private FrameLayout contentLayout;
    /**标题*/
    private TextView titleText;
    /**选项区域*/
    private LinearLayout itemLayout;
    /**水平滚动容器*/
    private HorizontalListView hlistView;

    /**标题*/
    private String title;
    /**各个数据集合的显示状态*/
    private int[] showDatas;
    /**趋势图*/
    private TrendChart trendChart;
    /**是否显示菜单*/
    private boolean isShowMenu;

    private Drawable[] drawables;
    private float density;
    private TitleAdapter adapter;

    /**
     * The framework calls this empty constructor when it re-creates the fragment, and onCreate
     * then fills the fields from the saved Bundle.
     */
    public ContentFrg() {
    }

    public ContentFrg(TrendChart trendChart, String title, Drawable[] drawables, float density, int position){
        this.trendChart = trendChart;
        this.title = title;
        this.drawables = drawables;
        this.density = density;
        isShowMenu = position == 0;

        // Position 0 turns every data set on, while a position p > 0 turns on only set p-1,
        // because the page list has an extra first page. Example: three sets and position 2 give
        // showDatas {0, 1, 0}.
        int length = trendChart.getChartBean().getDataSetTitles().length;
        showDatas = new int[length];

        for (int i = 0; i < length; i++) {
            if(position != 0){
                if(i == position - 1){
                    showDatas[i] = 1;
                }else {
                    showDatas[i] = 0;
                }
            }else {
                showDatas[i] = 1;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The chart is rebuilt from the JSON written by onSaveInstanceState. Drawables are not
            // saved, so they are read again from the host, which must be an ArchiveBaseActivity or
            // the cast throws.
            trendChart = new TrendChart(new Gson().fromJson(savedInstanceState.getString("chart"), TrendChartBean.class));
            title = savedInstanceState.getString("title");
            drawables = ((ArchiveBaseActivity) getActivity()).getDrawables();
            density = savedInstanceState.getFloat("density");
            isShowMenu = savedInstanceState.getBoolean("isShowMenu");
            showDatas = savedInstanceState.getIntArray("showDatas");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("chart", new Gson().toJson(trendChart.getChartBean()));
        outState.putString("title", title);
        outState.putFloat("density", density);
        outState.putBoolean("isShowMenu", isShowMenu);
        outState.putIntArray("showDatas", showDatas);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_content;
    }

    @Override
    public void initView(View view) {
        contentLayout = view.findViewById(R.id.fl_content);
        titleText = view.findViewById(R.id.tv_title);
        itemLayout = view.findViewById(R.id.ll_item_menu);
        hlistView = view.findViewById(R.id.hlv);
    }

    @Override
    public void fillData() {
        if(isShowMenu){
            itemLayout.setVisibility(View.VISIBLE);

            String[] titles = trendChart.getChartBean().getDataSetTitles();

            adapter = new TitleAdapter(showDatas, titles, drawables, density);

            hlistView.setAdapter(adapter);

            hlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Flip the tapped set between 1 and 0, then redraw the chart and refresh the
                    // menu so both follow the new mask.
                    if(showDatas != null){
                        if(showDatas[position] == 0){
                            showDatas[position] = 1;
                        }else {
                            showDatas[position] = 0;
                        }
                        showTrendView();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else {
            itemLayout.setVisibility(View.GONE);
        }

        titleText.setText(title);

        showTrendView();
    }

    /**显示趋势图*/
    private void showTrendView() {
        // The pager adapter in GlucoseTrendFrg hands this same TrendChart instance to every page
        // it builds. The mask is therefore set only for this draw and cleared afterwards, so one
        // page's choice does not carry into another page's chart.
        trendChart.setShowDatas(showDatas);
        GraphicalView mChartView = trendChart.showChart(getActivity().getApplicationContext());
        mChartView.invalidate();

        // Remove the earlier chart view before adding the new one, so the frame holds a single
        // chart.
        contentLayout.removeAllViews();
        contentLayout.addView(mChartView);

        trendChart.setShowDatas(null);
    }
}

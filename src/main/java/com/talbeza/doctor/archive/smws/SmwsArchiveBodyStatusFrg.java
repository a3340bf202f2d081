/*
 * Shows one user's body-status trend chart over 7, 14 or 30 days, with a horizontal legend whose
 * items switch each data set on or off. fillData reads "uid", sizes the period icons and starts
 * loadData. The loader's success callback turns the server list into a TrendChart through
 * SmwsBodyArchiveDataFactory and hands it to setTrendChart. showDatas holds one flag per data set
 * (1 shown, 0 hidden). It is shared by the legend adapter, the click handler and showTrendView,
 * which passes it to the chart only while drawing.
 */
package com.talbeza.doctor.archive.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.TitleViewNewHolder;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.smws.bean.SmwsPeriodBodyStatusDto;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.widget.HotFixRecyclerView;

import java.util.List;

import org.achartengine.GraphicalView;

/**
 * desc   : 睡眠档案 身体状态
 */

public class SmwsArchiveBodyStatusFrg extends BaseFrg implements TitleViewNewHolder.OnTitleItemClickListener {

    private HotFixRecyclerView gridView;
    private TitleAdapter adapter;
    private FrameLayout contentLayout;
    private String[] titles = {};
    /**
     * Legend text colours are picked by position modulo seven, so position 4 gets rgb(126,138,162)
     * and an eighth data set starts again at the first colour.
     */
    private int[] colors = new int[]{Color.parseColor("#0396fa"), Color.parseColor("#b3d465"),
            Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"), Color.rgb(126,
            138, 162), Color.rgb(245, 154, 71), Color.rgb(178, 145, 214)};
    /**
     * This starts empty, so the legend has no items before the first chart arrives; whenever a
     * chart is set, it is replaced with an all-ones array sized to the number of data sets.
     */
    private int[] showDatas = new int[]{};
    private float density;
    private Drawable[] drawables;
    private TrendChart trendChart;
    private RadioGroup periodGroup;
    private int period;

    private int uid;
    private Loader<SmwsPeriodBodyStatusDto> loader;

    @Override
    public void initView(View view) {
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        gridView = (HotFixRecyclerView) view.findViewById(R.id.gridview);
        periodGroup = (RadioGroup) view.findViewById(R.id.rg_period);
    }

    @Override
    public void fillData() {
        uid=getArguments().getInt("uid");
        density = getResources().getDisplayMetrics().density;
        drawables = new Drawable[]{getResources().
                getDrawable(R.drawable.cb_archive_trend_chart_blue),
                getResources().
                        getDrawable(R.drawable.cb_archive_trend_chart_green),
                getResources().
                        getDrawable(R.drawable.cb_archive_trend_chart_light_blue)
        };

        periodGroup.getChildCount();
        for (int i = 0; i < periodGroup.getChildCount(); i++) {
            View view = periodGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                // Gives each period button's left icon an 18 dp square, for example 36 px at
                // density 2.
                setRadioCompound((int) (18 * density), (RadioButton) view);
            }

        }
        period = 7;
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_period_7) {
                    period = 7;
                } else if (checkedId == R.id.rb_period_14) {
                    period = 14;
                } else if (checkedId == R.id.rb_period_30) {
                    period = 30;
                }
                // Any period change reloads from the server, and the new chart then replaces the
                // old one through setTrendChart.
                loadData();
            }
        });
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            trendChart.setShowDatas(showDatas);
            showTrendView();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(linearLayoutManager);
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
        loadData();
    }

    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        GraphicalView trendChart_view = trendChart.showChart(getActivity().getApplicationContext());
        trendChart_view.invalidate();
        // Each draw builds a new chart view and replaces whatever fl_content held, so repeated
        // toggles or reloads never stack views.
        contentLayout.removeAllViews();
        contentLayout.addView(trendChart_view);
        //使用完后还原
        trendChart.setShowDatas(null);
    }

    /**
     * Stores the chart and resets every data set to shown. The legend is rebuilt and the chart
     * drawn whenever the fragment's view exists, so a chart that arrives while this tab is hidden
     * is already shown when the tab returns.
     */
    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {


            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            if (getView() != null) {
                adapter = new TitleAdapter();
                gridView.setAdapter(adapter);
                showTrendView();
            }
        }
    }

    @Override
    public void onTitleItemClickListener(int pos) {

        if (showDatas != null) {
            // Toggles one flag and redraws both legend and chart; for example, with three data
            // sets {1,1,1}, tapping position 1 gives {1,0,1} and that legend item is bound as
            // hidden.
            showDatas[pos] = showDatas[pos] == 0 ? 1 : 0;
            adapter.notifyDataSetChanged();
            showTrendView();
        }
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

        public TitleAdapter() {

        }

        @Override
        public int getItemCount() {
            // The legend length follows showDatas, which setTrendChart always sizes to the chart's
            // data-set titles, so every position is a valid index into those titles.
            return showDatas.length;
        }

        @Override
        public void onBindViewHolder(TitleViewNewHolder holder, int position) {
            int textColor = colors[position % colors.length];
            // Icons cycle through three drawables, so position 4 uses the green one.
            Drawable drawable = drawables[position % drawables.length];
            String text = trendChart.getChartBean().getDataSetTitles()[position];
            boolean isShow = showDatas == null ? true : showDatas[position] != 0;
            int width = (int) (20 * density);
            holder.setData(textColor, text, drawable, width, isShow);
        }

        @Override
        public TitleViewNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_grid_title_smws, parent, false);
            TitleViewNewHolder holder = new TitleViewNewHolder(view);
            // Every holder reports taps back to this fragment's onTitleItemClickListener with the
            // item position.
            holder.setOnTitleItemClickListener(SmwsArchiveBodyStatusFrg.this);
            return holder;
        }


    }




    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_body_status;
    }



    private void loadData(){
        // The loader is created once and reused for every period change; each call shows the
        // loading indicator, and both callbacks dismiss it.
        if (loader== null) {
            loader=new Loader<SmwsPeriodBodyStatusDto>(getBaseActivity()) {
                @Override
                public void onSuccess(List<SmwsPeriodBodyStatusDto> list) {
                    super.onSuccess(list);
                    SmwsArchiveBodyStatusFrg.this.dismissLoading();
                    SmwsBodyArchiveDataFactory factory=new SmwsBodyArchiveDataFactory(list);
                    TrendChart trendChart=factory.getTrendData();
                    SmwsArchiveBodyStatusFrg.this.setTrendChart(trendChart);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SmwsArchiveBodyStatusFrg.this.dismissLoading();
                    SmwsArchiveBodyStatusFrg.this.showToast(error);
                }
            };
        }
        // The query is built by concatenation, so uid 5 and period 14 append ?uid=5&period=14 to
        // the base URL.
        String url= Url.getSmwsHistoryBodyStatusUrl()+"?uid="+uid+"&period="+period;
        // Caching is off, so each period request fetches fresh data; login checking is enabled for
        // the request.
        LoadConfig loadConfig= LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url,getBaseActivity(),loadConfig);
    }

    private void setRadioCompound(int width, RadioButton radioButton) {
        Drawable[] drawables = radioButton.getCompoundDrawables();
        // Only the left compound drawable is resized, so every RadioButton in rg_period must have
        // one; the other three are passed back unchanged.
        drawables[0].setBounds(0, 0, width, width);
        radioButton.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

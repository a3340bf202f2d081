/*
 * Shows a bar chart of one user's sleep quality over 7, 14 or 30 days, chosen with period radio
 * buttons. fillData reads "uid", sizes the buttons' icons, installs the period listener and calls
 * loadData. The success callback builds a BarChartCreater through SmwsQualityArchiveDataFactory
 * and passes it to setTrendChart, which draws it into fl_content while the fragment is visible.
 * There is no legend list here, so the showDatas flags stay set to 1 for every chart.
 */
package com.talbeza.doctor.archive.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.BarChartCreater;
import com.talbeza.doctor.archive.smws.bean.SmwsPeriodSleepQuiltyDto;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.List;

import org.achartengine.GraphicalView;

public class SmwsArchiveSleepQualityFrg extends BaseFrg {

    private FrameLayout contentLayout;
    private String[] titles = {};
    private int[] colors = new int[]{Color.parseColor("#0396fa"), Color.parseColor("#b3d465"),
            Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"), Color.rgb(126,
            138, 162), Color.rgb(245, 154, 71), Color.rgb(178, 145, 214)};
    /**
     * Holds one flag per data set; it is resized to the chart's title count and filled with 1 for
     * each new chart, and nothing in this class clears a flag.
     */
    private int[] showDatas = new int[]{};
    private float density;
    private Drawable[] drawables;
    private BarChartCreater trendChart;
    private RadioGroup periodGroup;
    private int period;

    private int uid;
    private Loader<SmwsPeriodSleepQuiltyDto> loader;

    @Override
    public void initView(View view) {
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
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
                // Makes each period button's left icon an 18 dp square, for example 54 px at
                // density 3.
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
                // Each period change issues a new request, and the resulting chart replaces the
                // previous one in fl_content.
                loadData();
            }
        });
        // Draws here only when a chart was already set before fillData ran; otherwise the first
        // chart comes from the load below.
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
        loadData();
    }

    private void showTrendView() {
        trendChart.setShowDatas(showDatas);
        GraphicalView trendChart_view = trendChart.showChart(getActivity().getApplicationContext());
        trendChart_view.invalidate();
        // Each call builds a new view and replaces fl_content's children, so redraws never stack.
        contentLayout.removeAllViews();
        contentLayout.addView(trendChart_view);
        //使用完后还原
        trendChart.setShowDatas(null);
    }

    /**
     * Resets the flags for the new chart and draws it whenever the fragment's view exists, so a
     * chart set while this tab is hidden is already shown when the tab returns.
     */
    public void setTrendChart(BarChartCreater trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            if (getView() != null) {
                showTrendView();
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_sleep_quality;
    }

    private void loadData(){
        // The loader is created once and reused for later period changes; the showLoading below is
        // matched by dismissLoading in both callbacks, and errors are shown as a toast.
        if (loader== null) {
            loader=new Loader<SmwsPeriodSleepQuiltyDto>(getBaseActivity()) {
                @Override
                public void onSuccess(List<SmwsPeriodSleepQuiltyDto> list) {
                    super.onSuccess(list);
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsQualityArchiveDataFactory factory=new SmwsQualityArchiveDataFactory(list);
                    BarChartCreater trendChart=factory.getBarChartCreater();
                    SmwsArchiveSleepQualityFrg.this.setTrendChart(trendChart);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsArchiveSleepQualityFrg.this.showToast(error);
                }
            };
        }
        // For example, uid 5 with period 30 appends ?uid=5&period=30 to the sleep-quality history
        // URL.
        String url= Url.getSmwsHistorySleepQualityUrl()+"?uid="+uid+"&period="+period;
        // Caching is off, so switching back to an earlier period fetches it again; login checking
        // is on for the request.
        LoadConfig loadConfig= LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url,getBaseActivity(),loadConfig);
    }

    private void setRadioCompound(int width, RadioButton radioButton) {
        Drawable[] drawables = radioButton.getCompoundDrawables();
        // Only the left drawable is resized, so every RadioButton in rg_period must have a left
        // compound drawable or this throws.
        drawables[0].setBounds(0, 0, width, width);
        radioButton.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

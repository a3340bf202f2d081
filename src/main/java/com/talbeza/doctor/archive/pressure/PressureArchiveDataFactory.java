/*
 * Turns a list of blood pressure readings into a trend chart, a summary table view and a detail
 * adapter. The constructor sorts the given list in place with the bean's natural ordering, then
 * prcessDatas builds everything from it. Chart series are filled by walking the sorted list from
 * its end. The summary has min/max/average rows plus morning and evening averages. getDetailData
 * wraps the same sorted list.
 */
package com.talbeza.doctor.archive.pressure;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.bean.BloodPressureSimpleBean;
import com.talbeza.doctor.archive.body.BodyDataArchiveView;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血压档案的数据工厂，提供数据视图、趋势图和详细数据
 */
public class PressureArchiveDataFactory extends ArchiveDataFactory {

    /**
     * The caller's list, sorted in place by the constructor and shared with the detail adapter.
     */
    private List<BloodPressureSimpleBean> beans;
    private BodyDataArchiveView bodyDataArchiveView;
    private TrendChart trendChart;

    /**
     * The sort must run before prcessDatas, because the chart series read the list from its end.
     */
    public PressureArchiveDataFactory(List<BloodPressureSimpleBean> beans) {
        this.beans = beans;
        // 排列按时间降序
        Collections.sort(beans);
        // 处理数据，准备统计图
        prcessDatas();
    }

    @Override
    public View getDataView() {
        return bodyDataArchiveView.getView();
    }

    @Override
    public TrendChart getTrendData() {
        return trendChart;
    }

    @Override
    public DetailArchiveAdapter getDetailData() {
        return new PressureDetailAdapter(beans);
    }


    // 处理数据，准备统计图
    private void prcessDatas() {

        // Row 0 holds systolic, row 1 diastolic and row 2 pulse rate, with one column per reading.
        double[][] dataSets = new double[3][beans.size()];
        String[] dataSetTitles = {"收缩压", "舒张压", "脉率"};
        String[] xValus = new String[beans.size()];
        // 5 rows by 3 columns (systolic, diastolic, rate): rows 0 to 2 come from
        // getMinAndMaxAndAvg, row 3 is the morning average and row 4 the evening average.
        double[][] summaryDatas = new double[5][3];

        List<BloodPressureSimpleBean> morngs = new ArrayList<>();
        List<BloodPressureSimpleBean> nights = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            // 正序显示
            BloodPressureSimpleBean bean = beans.get(beans.size() - 1 - i);
            dataSets[0][i] = bean.getSbp();
            dataSets[1][i] = bean.getDbp();
            dataSets[2][i] = bean.getHeart_rate();
            // X labels are just the ordinal 1 to n, not dates.
            xValus[i] = "" + (i + 1);
            // A reading can fall into the morning list, the evening list or neither, depending on
            // its check hour.
            if (CalendarUtils.isHourBetween(bean.getCheck_date(), 6, 9)) {
                morngs.add(bean);
            }
            if (CalendarUtils.isHourBetween(bean.getCheck_date(), 18, 21)) {
                nights.add(bean);
            }
        }
        for (int i = 0; i < dataSets.length; i++) {
            // A null result skips that column, leaving zeros; otherwise result[1] goes to row 0,
            // result[0] to row 1 and result[2] to row 2.
            double[] result = getMinAndMaxAndAvg(dataSets[i], true, 0);
            if (result == null) {
                continue;
            }
            summaryDatas[1][i] = getOnePoint(result[0]);
            summaryDatas[0][i] = getOnePoint(result[1]);
            summaryDatas[2][i] = getOnePoint(result[2]);
        }
        // These rows are replaced as whole arrays.
        summaryDatas[3] = getAvgs(morngs);
        summaryDatas[4] = getAvgs(nights);

        // 趋势图
        TrendChartBean trendChartBean = new TrendChartBean();
        trendChartBean.setChartTitle("血压档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xValus);
        trendChartBean.setyTitle("");
        // The left axis runs from 40 to 240 with 11 labels, one every (240 − 40) / 10 = 20.
        trendChartBean.setyRange(new double[]{40, 240});
        trendChartBean.setyLables(11);
        // One scale entry per data set: the first two are 0 and pulse rate is 1.
        trendChartBean.setScale(new int[]{0, 0, 1});
        trendChartBean.setyRightRange(new double[]{20, 200});
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 30, 20, 30});
        trendChartBean.setDataSets(dataSets);
        trendChartBean.setDataSetTitles(dataSetTitles);
        // trendChart is always null here, since prcessDatas only runs once from the constructor.
        if (trendChart == null) {
            trendChart = new TrendChart(trendChartBean);
        }

        /* 人体数据 */
        bodyDataArchiveView = new BodyDataArchiveView();
        // The summary matrix is handed to the view together with the pressure layout.
        bodyDataArchiveView.init(summaryDatas, R.layout.view_archive_data_pressure, true);
    }


    /**
     * 获取列表的血压平均值
     */
    private double[] getAvgs(List<BloodPressureSimpleBean> pressureBeans) {
        // The sums are divided only on the last element, so an empty list returns zeros; readings
        // with systolic 120 and 130 give 250 / 2 = 125.
        double[] dataSet = new double[3];  // 分别是收缩压、舒张压、脉率的平均值
        for (int i = 0; i < pressureBeans.size(); i++) {
            BloodPressureSimpleBean bean = pressureBeans.get(pressureBeans.size() - 1 - i);
            dataSet[0] += bean.getSbp();
            dataSet[1] += bean.getDbp();
            dataSet[2] += bean.getHeart_rate();
            if (i == pressureBeans.size() - 1) {
                dataSet[0] /= pressureBeans.size();
                dataSet[1] /= pressureBeans.size();
                dataSet[2] /= pressureBeans.size();
            }
        }
        return dataSet;
    }
}

/*
 * Turns a list of glucose readings into three prebuilt results: a trend chart with one line per
 * measurement condition, a detail list adapter, and a header view of per-condition max, min and
 * average. The constructor builds all of it eagerly through prcessDatas, and the three getters
 * only return those results. The conditions list fixes the order everywhere: chart lines, line
 * titles and header columns all share its indexes.
 */
package com.talbeza.doctor.archive.glucose;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.bean.BaseData;
import com.talbeza.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.talbeza.doctor.archive.body.BodyDataArchiveView;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.db.dict.Dictionary;

import java.util.Collections;
import java.util.List;

/**
 * 血糖档案数据工厂
 */

public class GlucoseArchiveDataFactory extends ArchiveDataFactory {
    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> sevenConditions;
    private BodyDataArchiveView bodyDataArchiveView;
    private TrendChart trendChart;
    private DetailArchiveAdapter detailArchiveAdapter;

    /**
     * beans and sevenConditions must be non-null; hms is neither stored nor read.
     */
    public GlucoseArchiveDataFactory(List<BloodGlucoseSimpleBean> beans,
                                     List<Dictionary> hms,
                                     List<Dictionary> sevenConditions) {
        this.beans = beans;
        this.sevenConditions = sevenConditions;

        // Sorts the caller's list in place by the bean's natural order; the detail adapter later
        // shows this same list in that sorted order.
        Collections.sort(beans);

        prcessDatas();
    }

    @Override
    public View getDataView() {
        return bodyDataArchiveView.getView();
    }

    @Override
    public TrendChart getTrendData() {
        return this.trendChart;
    }

    @Override
    public DetailArchiveAdapter getDetailData() {
        return this.detailArchiveAdapter;
    }

    private void prcessDatas() {
        /** 1、准备测量条件的代码和名称*/
        String[] metrics = new String[sevenConditions.size()];// 测量模式
        String[] codes = new String[sevenConditions.size()];
        for (int i = 0; i < sevenConditions.size(); i++) {
            Dictionary dictionary = sevenConditions.get(i);
            metrics[i] = dictionary.getCodeName();
            codes[i] = dictionary.getCodeNo();
        }

        /** 2、准备set折线数据，只准备折线数据*/
        double[][] set = new double[metrics.length][beans.size()];

        /** 3、准备各测量模式的数量*/
        int counts[] = new int[metrics.length];// 数量

        /** 4、准备分类*/
        for (int i = 0; i < beans.size(); i++) {
            // Walks the readings from last to first, so column i holds the (size - 1 - i)th
            // reading. Each reading is written only into the row whose code equals its condition,
            // and the other rows keep 0 at that column. A reading with an unlisted condition
            // appears in no row.
            BloodGlucoseSimpleBean bean = beans.get(beans.size() - 1 - i);
            for (int j = 0; j < codes.length; j++) {
                if (bean.getCondition().equals(codes[j])) {
                    set[j][i] = (double) bean.getGlucose();
                    counts[j]++;
                }
            }
        }

        /** 5、数据分析*/
        BaseData[] baseDatas = new BaseData[sevenConditions.size()];
        for (int i = 0; i < set.length; i++) {
            baseDatas[i] = new BaseData();
            int count = 0;
            for (int j = 0; j < set[i].length; j++) {
                // A 0 marks an empty cell, so a genuine reading of 0 is ignored too, and getMax()
                // == 0 means no value has been seen yet. A row {5.6, 0, 6.2} gives count 2, max
                // 6.2, min 5.6 and avg 5.9.
                if (set[i][j] != 0) {
                    ++count;
                    if (baseDatas[i].getMax() == 0) {
                        baseDatas[i].setMax(set[i][j]);
                        baseDatas[i].setMin(set[i][j]);
                    } else {
                        if (baseDatas[i].getMax() < set[i][j])
                            baseDatas[i].setMax(set[i][j]);
                        if (baseDatas[i].getMin() > set[i][j])
                            baseDatas[i].setMin(set[i][j]);
                    }
                    baseDatas[i].setAvg(baseDatas[i].getAvg() + set[i][j]);
                }
            }
            if (count != 0) {
                baseDatas[i].setAvg(baseDatas[i].getAvg() / count);
            }
        }

        /** 6、数据轴准备X*/
        int dataCount = 0;

        // The x axis gets as many labels as the busiest condition has readings: counts {2, 1} give
        // xValues {"1", "2"}, while each line still has one slot per reading.
        for (int i = 0; i < metrics.length; i++) {
            dataCount = Math.max(dataCount, counts[i]);
        }

        String[] xValues = new String[dataCount];
        for (int i = 0; i < dataCount; i++) {
            xValues[i] = i + 1 + "";
        }

        //x ,y轴准备
        TrendChartBean trendBean = new TrendChartBean();
        trendBean.setChartTitle("血糖档案趋势图");
        trendBean.setxTtitle("次数");
        trendBean.setxValues(xValues);
        trendBean.setyTitle("");
        // The axis ranges, label count and margins are fixed here rather than derived from the
        // readings.
        trendBean.setyRange(new double[]{0, 30});
        trendBean.setyLables(7);
        int[] scale = new int[sevenConditions.size()];
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 0;
        }
        trendBean.setScale(scale);
        trendBean.setyRightRange(new double[]{0, 10});
        trendBean.setShowValue(false);
        trendBean.setMargins(new int[]{15, 30, 20, 30});

        //dateset,参与绘图的线的准备
        trendBean.setDataSets(set);
        //dateset对应的说明准备
        trendBean.setDataSetTitles(metrics);
        trendBean.setMinValue(0);

        this.trendChart = new TrendChart(trendBean);

        /** 7、档案列表准备*/
        detailArchiveAdapter = new GlucoseDetailArchiveAdapter(beans, sevenConditions);

        /** 8、数据准备*/
        double[][] datas = new double[3][sevenConditions.size()];

        // Header rows are 0 = max, 1 = min and 2 = average, with one column per condition, each
        // rounded to one decimal, so 7.24 shows as 7.2.
        for (int i = 0; i < baseDatas.length; i++) {
            datas[0][i] = this.getPoint(baseDatas[i].getMax());
            datas[1][i] = this.getPoint(baseDatas[i].getMin());
            datas[2][i] = this.getPoint(baseDatas[i].getAvg());
        }

        this.bodyDataArchiveView = new BodyDataArchiveView();
        this.bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_glucose, false);
    }

    private void processBeans() {

    }
}

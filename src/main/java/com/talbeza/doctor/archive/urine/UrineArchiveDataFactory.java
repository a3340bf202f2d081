/*
 * Turns a list of Urine records into what the archive screen asks for: a trend chart, a summary
 * panel and a detail list adapter. The constructor sorts the list in place by Urine's natural
 * order and then builds all three at once; the getters only return them. The chart plots each
 * record's bua value against labels 1..n, and the panel shows three statistics of those values
 * from getMinAndMaxAndAvg, each passed through getOnePoint.
 */
package com.talbeza.doctor.archive.urine;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.body.BodyDataArchiveView;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;

import java.util.Collections;
import java.util.List;

/**
 * 处理尿酸检测数据
 *
 */
public class UrineArchiveDataFactory extends ArchiveDataFactory {
    private List<Urine> beans;
    private TrendChart trendChart;
    private BodyDataArchiveView bodyDataArchiveView;
    private UrineDetailAdapter adapter;

    public UrineArchiveDataFactory(List<Urine> list) {
        this.beans = list;
        // Sorts the caller's list itself, not a copy; the adapter later receives this same sorted
        // list. Urine must be Comparable, and a null list throws here.
        Collections.sort(this.beans);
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
        return adapter;
    }

    private void prcessDatas() {
        // One data series with one slot per record; an empty list gives zero-length arrays.
        double[][] datas = new double[1][ beans.size()];

        String[] datasetsTitles = {"血尿酸"};
        String[] xValues = new String[beans.size()];

        // Three rows, one per statistic, by one column for the single series; the rows stay 0 when
        // getMinAndMaxAndAvg returns null.
        double bodyData[][] = new double[3][1];

        // 趋势图--血尿酸
        for (int i = 0; i < beans.size(); i++) {
            // Reads the sorted list from the end, so the first chart point is the last sorted
            // element; with 3 records, labels "1", "2", "3" map to elements 2, 1 and 0.
            Urine mTwo = beans.get(beans.size()-1 - i);
            datas[0][i] = mTwo.getBua();

            xValues[i] = (i + 1) + "";
        }

        // 数据显示
        for (int i = 0; i < datas.length; i++) {
            double[] d = getMinAndMaxAndAvg(datas[i], true, 0);
            if (d != null) {
                // Result index 0 goes to row 1 and index 1 to row 0, so the panel's row order
                // differs from the order of the returned array.
                bodyData[1][i] = getOnePoint(d[0]);
                bodyData[0][i] = getOnePoint(d[1]);
                bodyData[2][i] = getOnePoint(d[2]);
            }
        }

        TrendChartBean trendChartBean = new TrendChartBean();
        trendChartBean.setChartTitle("血尿酸档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xValues);
        trendChartBean.setyTitle("");
        // Fixed y-axis from 0 to 2000 with 11 labels, that is steps of 200.
        trendChartBean.setyRange(new double[]{0, 2000});
        trendChartBean.setyLables(11);
        trendChartBean.setScale(new int[]{0});
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 35, 20, 10});
        trendChartBean.setDataSets(datas);
        trendChartBean.setDataSetTitles(datasetsTitles);

        // Always null at this point, since this method runs only from the constructor.
        if (trendChart == null) {
            trendChart = new TrendChart(trendChartBean);
        }

        bodyDataArchiveView = new BodyDataArchiveView();
        bodyDataArchiveView.init(bodyData, R.layout.view_archive_data_urine, false);

        // Shares the sorted list with the chart data, in ascending sorted order rather than the
        // chart's reversed order.
        adapter = new UrineDetailAdapter(this.beans);
    }
}

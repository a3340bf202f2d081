/*
 * Turns one AqgPedometerInfo into a header view, a step-count trend chart and a detail list
 * adapter for an archive screen. The constructor swaps null input for an empty list or a
 * placeholder row, sorts the records newest first and then builds all three objects. The three
 * getters only return what was built.
 */
package com.talbeza.doctor.archive.aqg.pedometer;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.InitArchiveDataView;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PedometerArchiveDataFactory extends ArchiveDataFactory {


    private InitArchiveDataView bodyDataArchiveView;// 头视图
    private TrendChart trendChart;// 趋势图
    private DetailArchiveAdapter detailArchiveAdapter;// 检测详情

    private String datas[][];
    private List<AqgPedometerDataDto> beans;

    public PedometerArchiveDataFactory(AqgPedometerInfo pedometerInfo) {
        if (pedometerInfo != null && pedometerInfo.getListDto() != null) {
            beans = pedometerInfo.getListDto();
        } else {
            beans = new ArrayList<>();
        }
        if (pedometerInfo != null && pedometerInfo.getDataStrs() != null) {
            datas = pedometerInfo.getDataStrs();
        } else {
            // This placeholder also covers a null pedometerInfo.
            datas = new String[][]{{"-", "-", "-"}};
        }
        // The list inside pedometerInfo is reordered in place, and a record with a null time_begin
        // makes this sort throw.
        Collections.sort(beans);  // 按时间从新到旧排序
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
        return detailArchiveAdapter;
    }

    /**
     * 数据处理
     */
    private void prcessDatas() {
        String[] dataSetTitles = {"步数"};// 数据名称
        double[][] dataSets = new double[1][beans.size()];// 数据
        String[] xValues = new String[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            // Reading from the end reverses the newest-first order, so the chart runs from the
            // oldest record on the left to the newest on the right; a null value is plotted as 0.
            AqgPedometerDataDto dto = beans.get(beans.size() - 1 - i);
            dataSets[0][i] = dto.getValue() != null ? dto.getValue() : 0;
            // Characters 8 and 9 are taken as the label, which is the day in a "yyyy-MM-dd HH:mm"
            // layout. A string of 10 characters or fewer, such as a bare date, gets "-".
            if (dto.getTime_begin() != null && dto.getTime_begin().length() > 10) {
                xValues[i] = dto.getTime_begin().substring(8, 10);
            } else {
                xValues[i] = "-";
            }
        }

        TrendChartBean trendChartBean = new TrendChartBean();

        trendChartBean.setChartTitle("计步档案趋势图");
        trendChartBean.setxTtitle("日期");
        trendChartBean.setxValues(xValues);

        trendChartBean.setyTitle("");


        // getYLabelDatas comes from ArchiveDataFactory and gets the step values with 0 and 3000.
        // Here index 1 and index 2 are used as the y bounds and index 3 as the label count.
        int[] yInfo = getYLabelDatas(dataSets[0], 0, 3000);
        trendChartBean.setyRange(new double[]{yInfo[1], yInfo[2]});
        trendChartBean.setyLables(yInfo[3]);

        trendChartBean.setScale(new int[]{0});

        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 40, 20, 10});// 设置边界

        trendChartBean.setDataSets(dataSets);
        trendChartBean.setDataSetTitles(dataSetTitles);

        trendChartBean.setMinValue(-0.001);
        // Axis labels are set to size 12.
        trendChartBean.setLabelsTextSize(12);

        trendChart = new TrendChart(trendChartBean);

        // The adapter gets the sorted list and then keeps only the records that carry an _id.
        detailArchiveAdapter = new PedometerDetailArchiveAdapter(beans);

        // body_data_archive
        bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_pedometer);
    }
}

/*
 * Turns one AqgHeartRateInfo into the three things an archive screen asks an ArchiveDataFactory
 * for: a header view built from the summary string table, a trend chart of heart-rate values and a
 * detail list adapter. All three are built once, inside the constructor, after null input is
 * replaced with an empty list or a placeholder row and the records are sorted. The three getters
 * then just return the stored objects.
 */
package com.talbeza.doctor.archive.aqg.heart;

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

public class HeartRateArchiveDataFactory extends ArchiveDataFactory {

    private List<AqgHeartrateDataDto> beans;
    private String datas[][];

    private InitArchiveDataView bodyDataArchiveView;// 头视图
    private TrendChart trendChart;// 趋势图
    private DetailArchiveAdapter detailArchiveAdapter;// 检测详情

    public HeartRateArchiveDataFactory(AqgHeartRateInfo rateInfo) {
        if (rateInfo != null && rateInfo.getListDto() != null) {
            beans = rateInfo.getListDto();
        } else {
            beans = new ArrayList<>();
        }
        if (rateInfo != null && rateInfo.getDataStrs() != null) {
            datas = rateInfo.getDataStrs();
        } else {
            // One row of three dashes lets the header view still render; a null rateInfo takes
            // both this fallback and the empty list above.
            datas = new String[][]{{"-", "-", "-"}};
        }
        // Sorts in place with the record type's own compareTo, so the list held by rateInfo is
        // reordered too, and the chart and the detail adapter below both see this order.
        Collections.sort(beans);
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
        String[] dataSetTitles = {"心率"};// 数据名称
        // A single series, one slot per record; an empty list gives a zero-length chart instead of
        // an error.
        double[][] dataSets = new double[1][beans.size()];// 数据
        String[] xValues = new String[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            // Walks the list from its last element to its first, so chart points run in the
            // reverse of the detail list's order; a null heart rate is plotted as 0.
            AqgHeartrateDataDto dto = beans.get(beans.size() - 1 - i);
            dataSets[0][i] = dto.getHeartrate() != null ? dto.getHeartrate() : 0;
            // The x labels are 1-based sequence numbers, not dates: three records give "1", "2"
            // and "3".
            xValues[i] = (i + 1) + "";
        }

        TrendChartBean trendChartBean = new TrendChartBean();

        trendChartBean.setChartTitle("心率档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xValues);

        trendChartBean.setyTitle("");
        // A fixed 0 to 200 range with 11 labels puts a label every 20 bpm, whatever the data
        // holds.
        trendChartBean.setyRange(new double[]{0, 200});
        trendChartBean.setyLables(11);
        trendChartBean.setScale(new int[]{0});

        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 30, 20, 30});// 设置边界

        trendChartBean.setDataSets(dataSets);
        trendChartBean.setDataSetTitles(dataSetTitles);

        trendChartBean.setMinValue(-0.001);

        trendChart = new TrendChart(trendChartBean);

        // The adapter gets this same sorted list object, not a copy.
        detailArchiveAdapter = new HeartRateDetailArchiveAdapter(beans);

        // body_data_archive
        bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_heartrate);
    }

}

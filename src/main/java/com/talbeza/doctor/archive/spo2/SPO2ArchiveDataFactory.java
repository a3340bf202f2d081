/*
 * Turns a list of SpO2 records into the three things an archive screen asks for: a summary view, a
 * two-series trend chart and a detail list adapter. The constructor sorts the list newest first
 * and then builds all three at once. The getters only return what the constructor built and never
 * rebuild.
 */
package com.talbeza.doctor.archive.spo2;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.body.BodyDataArchiveView;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.db.dict.Dictionary;

import java.util.Collections;
import java.util.List;

/**
 * 构建血氧档案数据
 *
 */
public class SPO2ArchiveDataFactory extends ArchiveDataFactory {
    private BodyDataArchiveView bodyDataArchiveView;
    private TrendChart trendChart;
    private SPO2DetailAdapter adapter;
    private List<SPO2> beans;

    public SPO2ArchiveDataFactory(List<SPO2> beans, List<Dictionary> dictionaries) {
        this.beans = beans;
        // Collections.sort works in place, so the caller's list is reordered. The detail adapter
        // later shares this same sorted list.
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

    /**
     * 对数据进行处理
     */
    private void prcessDatas() {
        // Row 0 holds SpO2 values and row 1 pulse rates, with one column per record.
        double[][] dataSets = new double[2][this.beans.size()];
        String[] dataSetTitles = {"血氧", "脉率"};

        String[]  xValues=new String[this.beans.size()]; //x轴上的标识

        double[][] trendYValues = new double[3][2];
        for(int i=0;i<this.beans.size();i++){
            // Records are read from the end of the newest-first list, so the chart runs oldest to
            // newest. For example, with three records column 0 takes index 2 and column 2 takes
            // index 0, and the x labels are "1", "2", "3".
            SPO2 bean=this.beans.get(this.beans.size()-1-i);
            dataSets[0][i]=bean.getSpo2();
            dataSets[1][i]=bean.getHeart_rate();
            xValues[i]=(i+1)+"";
        }
        for (int i = 0; i < dataSets.length; i++) {
            double[] yValues = dataSets[i];
            // For each series, element 1 of the helper result goes to row 0, element 0 to row 1
            // and element 2 to row 2. SpO2 fills column 0 and pulse fills column 1. A null result
            // leaves that column at its zero defaults.
            double[] minAndMaxAndAvg = getMinAndMaxAndAvg(yValues, true, 0.0);
            if (minAndMaxAndAvg == null) continue;
            trendYValues[0][i] = getOnePoint(minAndMaxAndAvg[1]);
            trendYValues[1][i] = getOnePoint(minAndMaxAndAvg[0]);
            trendYValues[2][i] = getOnePoint(minAndMaxAndAvg[2]);
        }

        TrendChartBean data=new TrendChartBean();
        data.setChartTitle("血氧档案趋势图");
        data.setxTtitle("次数");
        data.setxValues(xValues);
        data.setyTitle("");
        // The axis ranges are fixed: 70 to 120 on the left and 20 to 200 on the right, whatever
        // the data holds.
        data.setyRange(new double[]{70, 120});
        data.setyLables(11);
        data.setScale(new int[]{0,1});
        data.setyRightRange(new double[]{20,200});
        data.setShowValue(false);
        data.setMargins(new int[]{15,30,20,30});
        data.setDataSets(dataSets);
        data.setDataSetTitles(dataSetTitles);

        // prcessDatas runs only from the constructor, so trendChart is still null here and a chart
        // is always created.
        if (trendChart == null) {
            trendChart = new TrendChart(data);
        }

        bodyDataArchiveView = new BodyDataArchiveView();
        bodyDataArchiveView.init(trendYValues, R.layout.view_archive_data_spo2, true);

        adapter = new SPO2DetailAdapter(this.beans);
    }
}

/*
 * Turns a list of body-check records into the three things the archive screen asks a factory for:
 * a summary view, a trend chart and a detail list adapter. All the work happens in the
 * constructor. The records are sorted, then prcessDatas builds the chart series and the
 * max/min/average table, so getDataView and getTrendData only return what it stored. The detail
 * adapter is created fresh on each getDetailData call and shares the same sorted list.
 */
package com.talbeza.doctor.archive.body;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.bean.BaseData;
import com.talbeza.doctor.archive.bean.BodyInfoSimpleBean;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;

import java.util.Collections;
import java.util.List;

public class BodyArchiveDataFactory extends ArchiveDataFactory {

    private List<BodyInfoSimpleBean> infos;

    private TrendChart trendChart;

    private BodyDataArchiveView bodyDataArchiveView;

    public BodyArchiveDataFactory(List<BodyInfoSimpleBean> infos) {
        this.infos = infos;
        // Sorts the caller's list in place by BodyInfoSimpleBean's natural order, and the detail
        // adapter sees this same order.
        Collections.sort(infos);
        // Must run after infos is set, since it reads it; it fills trendChart and
        // bodyDataArchiveView, which the getters return without null checks.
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
        return new BodyInfoDetailAdapter(infos);
    }

    /**
     * 处理数据
     */
    private void prcessDatas() {
        // The chart and the summary table are built from this processed list, not from infos
        // directly.
        List<BodyInfoSimpleBean> infoSBs = BodyInfoSimpleBean.getProcessedData(infos);
        //趋势图数据排序
        Collections.sort(infoSBs);
        // Sorting then reversing gives the chart the opposite of the natural order.
        Collections.reverse(infoSBs);

        //检测项目
        String[] checkTitles = new String[]{"身体重量", "身体质量", "体脂肪率", "体水分率"};
        //检测项目中转数组，方便修改
        double[][] cValues = new double[4][infoSBs.size()];

        //趋势图标题数组
        String[] xValues = new String[infoSBs.size()];

        //最大值、最小值临时缓存对象
        BaseData[] baseDatas = new BaseData[4];
        for (int i = 0; i < 4; i++) {
            baseDatas[i] = new BaseData();
        }

        BodyInfoSimpleBean bodyInfoSBTemp;
        // Fills one column of each of the four series per record. With an empty list nothing runs,
        // cValues has zero columns and each BaseData keeps the values it was created with.
        for (int i = 0; i < infoSBs.size(); i++) {
            bodyInfoSBTemp = infoSBs.get(i);
            //四个检测项取值
            cValues[0][i] = getOnePoint(bodyInfoSBTemp.getWeight());
            cValues[1][i] = getOnePoint(bodyInfoSBTemp.getBody_mass());
            cValues[2][i] = getOnePoint(bodyInfoSBTemp.getBody_fat_rate());
            cValues[3][i] = getOnePoint(bodyInfoSBTemp.getBody_water_content());
            //设置最大值、最小值和总值
            for (int j = 0; j < 4; j++) {
                // The first record seeds max and min so that later comparisons start from real
                // values.
                if (i == 0) {
                    baseDatas[j].setMax(cValues[j][i]);
                    baseDatas[j].setMin(cValues[j][i]);
                } else {
                    if (baseDatas[j].getMax() < cValues[j][i]) {
                        baseDatas[j].setMax(cValues[j][i]);
                    }
                    if (baseDatas[j].getMin() > cValues[j][i]) {
                        baseDatas[j].setMin(cValues[j][i]);
                    }
                }
                // avg holds a running sum until the last record, where it is divided by the count;
                // e.g. weights 60, 62 and 64 sum to 186 and become 186/3 = 62 before getOnePoint.
                baseDatas[j].setAvg(baseDatas[j].getAvg() + cValues[j][i]);
                if (i == (infoSBs.size() - 1)) {
                    baseDatas[j].setAvg(getOnePoint(baseDatas[j].getAvg() / (i + 1)));
                }

            }
            // Takes the characters at index 8 and 9 of the check date as the x label; a date of 9
            // characters or fewer leaves that label null.
            if (bodyInfoSBTemp.getCheck_date().length() > 9)
                xValues[i] = bodyInfoSBTemp.getCheck_date().substring(8, 10);
        }

        //趋势图数据
        TrendChartBean trendChartBean = new TrendChartBean();
        //标题（体质档案趋势图）
        trendChartBean.setChartTitle("体质档案趋势图");
        //X轴
        trendChartBean.setxTtitle("日期");
        trendChartBean.setxValues(xValues);
        //Y轴
        trendChartBean.setyTitle("");
        // The left axis spans 0 to 180 with 10 labels.
        trendChartBean.setyRange(new double[]{0d, 180d});
        trendChartBean.setyLables(10);
        //右侧Y轴（进度/百分比）
        trendChartBean.setScale(new int[]{0, 0, 1, 1});
        trendChartBean.setyRightRange(new double[]{0d, 100d});
        //不显示数值
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 30, 20, 30});
        //数据项
        trendChartBean.setDataSets(cValues);
        //数据说明
        trendChartBean.setDataSetTitles(checkTitles);
        if (trendChart == null) {
            //实例化趋势图
            trendChart = new TrendChart(trendChartBean);
        }

        //数据档次数组
        double[][] checkV = new double[3][4];
        //第一个数组：最高值
        //第二个数组：最低值
        //第三个数组：平均值
        for (int i = 0; i < 4; i++) {
            // checkV has rows for max, min and average and columns in checkTitles order.
            // BodyDataArchiveView.init maps these to the layout's rows 1 to 3 and to cells 1 to 4
            // in each row.
            checkV[0][i] = getPoint(baseDatas[i].getMax());
            checkV[1][i] = getPoint(baseDatas[i].getMin());
            checkV[2][i] = getPoint(baseDatas[i].getAvg());
        }

        // A new view is inflated for each factory, so getDataView returns a view built from this
        // data set.
        bodyDataArchiveView = new BodyDataArchiveView();
        bodyDataArchiveView.init(checkV, R.layout.view_archive_data_body);
    }
}

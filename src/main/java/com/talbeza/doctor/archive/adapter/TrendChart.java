/*
 * Builds an achartengine line chart view from a TrendChartBean. showChart runs addXYSeries for the
 * dataset and getRefender for the renderer, then passes both to ChartFactory.getLineChartView. The
 * setup matches the bar chart builder except that there are no bar width or bar color settings and
 * the bean may supply its own line colors. showDatas is read only while the dataset is built, so
 * it must be set before showChart.
 */
package com.talbeza.doctor.archive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.talbeza.utils.CtxUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TrendChart {

    private TrendChartBean chartBean;

    private int[] showDatas;

    public TrendChart() {
        super();
    }

    public TrendChart(TrendChartBean chartBean) {
        this.chartBean = chartBean;
    }

    public GraphicalView showChart(Context context) {
        return showChart(context, chartBean);
    }

    public GraphicalView showChart(Context context, TrendChartBean chartBean) {
        GraphicalView chart = ChartFactory.getLineChartView(context, addXYSeries(chartBean), getRefender(chartBean));
        return chart;
    }

    private XYMultipleSeriesRenderer getRefender(TrendChartBean chartBean) {
        // Fixed sizes and bean sizes are multiplied by this density; margins {20, 30, 10, 20} at
        // density 1.5 become {30, 45, 15, 30}.
        float scale = CtxUtils.getDensity();
        // Two y scales when the bean wants a right axis, otherwise one; scale 1 gets its own
        // alignment and range below.
        int rightLength = 1;
        if (chartBean.isYRight()) {
            rightLength = 2;
        }
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(rightLength);

        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.argb(255, 248, 252, 254));

        renderer.setAxisTitleTextSize(14 * scale);
        renderer.setChartTitleTextSize(16 * scale);
        // A labelsTextSize of zero or less falls back to 15 times density.
        if (chartBean.getLabelsTextSize() > 0) {
            renderer.setLabelsTextSize((float) (chartBean.getLabelsTextSize() * scale));
        } else {
            renderer.setLabelsTextSize(15 * scale);
        }
        renderer.setLegendTextSize(14 * scale);
        int[] margins = chartBean.getMargins();
        renderer.setMargins(new int[]{(int) (margins[0] * scale), (int) (margins[1] * scale),
                (int) (margins[2] * scale), (int) (margins[3] * scale)});
        renderer.setXLabelsColor(Color.argb(255, 0, 153, 204));
        renderer.setYLabelsColor(0, Color.rgb(142, 142, 142));
        if (chartBean.isYRight()) {
            renderer.setYLabelsColor(1, Color.rgb(142, 142, 142));
        }
        renderer.setYAxisMin(chartBean.getyRange()[0]); // y 最小刻度
        renderer.setYAxisMax(chartBean.getyRange()[1]); // y 最大刻度
        // Eight x slots, indices 0 to 7, with half a slot of padding on each side; later points
        // come into view by horizontal panning, since zoom is off.
        renderer.setXAxisMin(-0.5);
        renderer.setXAxisMax(7.5);

        renderer.setLabelsColor(Color.argb(255, 48, 121, 178)); // 标签颜色
        renderer.setAxesColor(Color.rgb(174, 208, 236));
        renderer.setLineStrokeWidth(2 * scale); //主体线宽
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false);
        renderer.setZoomInLimitX(7);
        renderer.setPointSize(3 * scale);

        renderer.setXTitle(chartBean.getxTtitle());
        renderer.setYTitle(chartBean.getyTitle());
        renderer.setMarginsColor(Color.WHITE);
        renderer.setClickEnabled(false);

        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(true, false);
        // Numeric x labels are turned off, so only the xValues text placed at indices 0, 1, 2 and
        // so on is shown.
        renderer.setXLabels(0);

        for (int i = 0; i < chartBean.getxValues().length; i++) {
            renderer.addXTextLabel(i, chartBean.getxValues()[i]);
        }
        renderer.setYLabels(chartBean.getyLables());

        renderer.setLegendHeight(0);
        renderer.setShowLabels(true);
        renderer.setShowGrid(true);
        renderer.setShowLegend(false);

        renderer.setFitLegend(false);

        renderer.setIsShowGrid(new boolean[]{true, false});

        if (chartBean.isYRight()) {
            // The right axis uses scale index 1, with labels drawn on its left side and its range
            // taken from yRightRange.
            renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
            renderer.setYLabelsAlign(Paint.Align.LEFT, 1);

            renderer.setYAxisMin(chartBean.getyRightRange()[0], 1);
            renderer.setYAxisMax(chartBean.getyRightRange()[1], 1);
        }

        PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE};
        int[] colors = {Color.parseColor("#0396fa"), Color.parseColor("#b3d465"), Color.parseColor("#7ecefd"), Color.parseColor("#ff8872"), Color.rgb(126, 138, 162), Color.rgb(245, 154, 71), Color.rgb(178, 145, 214)};
        // A non-null, non-empty lineColors array replaces the whole default palette; an empty or
        // null one keeps the seven defaults.
        if (chartBean.getLineColors() != null) {
            if (chartBean.getLineColors().length > 0) {
                colors = chartBean.getLineColors();
            }
        }
        // One renderer per data row, in the same order as the series from addXYSeries.
        for (int i = 0; i < chartBean.getDataSets().length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setPointStyle(styles[i % 4]);
            r.setPointStrokeWidth(3 * scale);
            // Colors cycle over whichever palette is active: with three line colors, row 3 reuses
            // the first.
            r.setColor(colors[i % colors.length]);
            r.setLineWidth(1 * scale);
            r.setChartValuesTextSize(16 * scale);
            r.setDisplayChartValues(chartBean.isShowValue());
            r.setChartValuesSpacing(10 * scale);
            r.setDisplayChartValuesDistance(1);
            r.setShowLegendItem(false);
            renderer.addSeriesRenderer(r);

        }
        return renderer;
    }

    /**
     * Loops over the titles, so dataSets, scale and showDatas (when set) need at least as many
     * entries. Series i is assigned to y scale scale[i].
     */
    public XYMultipleSeriesDataset addXYSeries(TrendChartBean chartBean) {
        String[] datasetTitles = chartBean.getDataSetTitles();
        double[][] dataSets = chartBean.getDataSets();
        int[] scale = chartBean.getScale();
        double minValue = chartBean.getMinValue();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = datasetTitles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(datasetTitles[i], scale[i]);

            if (showDatas != null) {
                // A hidden row adds an empty series so the following series keep their indices and
                // renderer pairing.
                if (showDatas[i] == 0) {
                    dataset.addSeries(series);
                    continue;
                }
            }

            double[] ys = dataSets[i];
            int index = 0;
            for (double value : ys) {
                // Points not above minValue are dropped but still use up an x index: {3, -1, 4}
                // with minValue 0 plots (0,3) and (2,4), with a break at x = 1.
                if (value > minValue) {
                    series.add(index, value);
                }
                index++;
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    public int[] getShowDatas() {
        return showDatas;
    }

    public void setShowDatas(int[] showDatas) {
        this.showDatas = showDatas;
    }

    public TrendChartBean getChartBean() {
        return chartBean;
    }

    public void setChartBean(TrendChartBean chartBean) {
        this.chartBean = chartBean;
    }
}

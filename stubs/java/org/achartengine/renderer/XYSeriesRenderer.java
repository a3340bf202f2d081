// Stand-in for achartengine (a modified build, not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    /**
     * pointStyle starts null in this stub. achartengine's XYSeriesRenderer starts with
     * PointStyle.POINT, so code that reads it before setPointStyle sees null only here.
     */
    private PointStyle pointStyle;
    private float pointStrokeWidth = 1;
    private int color = 0xff0000ff;
    private float lineWidth = 1;
    private float chartValuesTextSize = 10;
    private boolean displayChartValues;
    private float chartValuesSpacing;
    private int displayChartValuesDistance;
    private boolean showLegendItem = true;

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStrokeWidth(float pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesSpacing(float chartValuesSpacing) {
        this.chartValuesSpacing = chartValuesSpacing;
    }

    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    public int getDisplayChartValuesDistance() {
        return displayChartValuesDistance;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }
}

// Stand-in for achartengine (a modified build, not served by any registry): the settings of one chart, incl. the
// fork's setIsShowGrid(boolean[]), setLineStrokeWidth and get/setExtraRender. GraphicalView draws from these.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed-range defaults apply here: xMin and xMax start at 0 and 10, and yMax at 10 for every
 * scale. A chart that never sets its ranges gets those bounds in this stub. achartengine instead
 * marks unset limits as not set and fits them to the series data.
 */
public class XYMultipleSeriesRenderer {
    private final int scales;
    private final double[] yMin, yMax;
    private final int[] yLabelsColors;
    private final Paint.Align[] yAxisAligns, yLabelsAligns;
    private double xMin = 0, xMax = 10;
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.WHITE, marginsColor = Color.WHITE;
    private int labelsColor = Color.GRAY, axesColor = Color.GRAY, xLabelsColor = Color.GRAY;
    private float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12;
    private int[] margins = {20, 30, 10, 20};
    private float lineStrokeWidth = 1, pointSize = 3, barWidth = -1;
    private double barSpacing, zoomInLimitX;
    private boolean zoomButtonsVisible, zoomEnabled = true, clickEnabled, panX = true, panY = true;
    private boolean showLabels = true, showGrid, showLegend = true, fitLegend;
    private boolean[] isShowGrid = {true, true};
    private int xLabels = 5, yLabels = 5, legendHeight;
    private String xTitle = "", yTitle = "";
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private ExtraRender extraRender;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        // A scale count below one still gets one scale in this stub.
        scales = Math.max(1, scaleNumber);
        yMin = new double[scales];
        yMax = new double[scales];
        yLabelsColors = new int[scales];
        yAxisAligns = new Paint.Align[scales];
        yLabelsAligns = new Paint.Align[scales];
        for (int i = 0; i < scales; i++) {
            yMax[i] = 10;
            yLabelsColors[i] = Color.GRAY;
            yAxisAligns[i] = Paint.Align.LEFT;
            yLabelsAligns[i] = Paint.Align.CENTER;
        }
    }

    /**
     * Every per-scale index is clamped into 0..scales-1, so an index out of range reads or writes
     * the nearest scale. achartengine indexes its per-scale arrays directly, so such an index
     * throws there.
     */
    private int scale(int i) {
        return Math.max(0, Math.min(scales - 1, i));
    }

    public int getScaleNumber() { return scales; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public void setMargins(int[] margins) { this.margins = margins; }
    /** top, left, bottom, right */
    public int[] getMargins() { return margins; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setYLabelsColor(int scale, int color) { yLabelsColors[scale(scale)] = color; }
    public int getYLabelsColor(int scale) { return yLabelsColors[scale(scale)]; }
    public void setYAxisMin(double min) { setYAxisMin(min, 0); }
    public void setYAxisMin(double min, int scale) { yMin[scale(scale)] = min; }
    public double getYAxisMin(int scale) { return yMin[scale(scale)]; }
    public void setYAxisMax(double max) { setYAxisMax(max, 0); }
    public void setYAxisMax(double max, int scale) { yMax[scale(scale)] = max; }
    public double getYAxisMax(int scale) { return yMax[scale(scale)]; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setLineStrokeWidth(float width) { lineStrokeWidth = width; }
    public float getLineStrokeWidth() { return lineStrokeWidth; }
    public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
    public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
    public void setZoomInLimitX(double limit) { zoomInLimitX = limit; }
    public void setPointSize(float size) { pointSize = size; }
    public float getPointSize() { return pointSize; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { setYLabelsAlign(align, 0); }
    public void setYLabelsAlign(Paint.Align align, int scale) { yLabelsAligns[scale(scale)] = align; }
    public Paint.Align getYLabelsAlign(int scale) { return yLabelsAligns[scale(scale)]; }
    public void setYAxisAlign(Paint.Align align, int scale) { yAxisAligns[scale(scale)] = align; }
    public Paint.Align getYAxisAlign(int scale) { return yAxisAligns[scale(scale)]; }
    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
    public void setXLabels(int count) { xLabels = count; }
    public int getXLabels() { return xLabels; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYLabels() { return yLabels; }
    public void setLegendHeight(int height) { legendHeight = height; }
    public void setShowLabels(boolean show) { showLabels = show; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    /** The fork's grid switch: [0] horizontal lines, [1] vertical lines. */
    public void setIsShowGrid(boolean[] isShowGrid) { this.isShowGrid = isShowGrid; }
    public boolean[] getIsShowGrid() { return isShowGrid; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public void setFitLegend(boolean fit) { fitLegend = fit; }
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
    public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
    public ExtraRender getExtraRender() { return extraRender; }
    public void setExtraRender(ExtraRender extraRender) { this.extraRender = extraRender; }
}

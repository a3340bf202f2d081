// Stand-in for achartengine (a modified build, not served by any registry): a View that draws the dataset plainly
// on a Canvas from its renderer's settings: background, grid, axes, labels, then each series as a line or as bars.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * A View that paints the renderer's settings and series straight onto the Canvas in onDraw,
 * whereas achartengine's GraphicalView hands drawing to a chart object; it draws no legend and no
 * chart or axis titles, and it has no touch pan or zoom.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** null for a line chart */
    private final BarChart.Type barType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                         BarChart.Type barType) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.barType = barType;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = w - m[3], bottom = h - m[2];
        if (right <= left || bottom <= top) return;
        canvas.drawColor(renderer.getMarginsColor());
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        boolean[] grid = renderer.getIsShowGrid();
        // y 刻度与横向网格(左侧刻度)
        int yLabels = Math.max(1, renderer.getYLabels() - 1);
        // The y labels step evenly from each scale's minimum to its maximum, where achartengine
        // picks rounded step values.
        for (int i = 0; i <= yLabels; i++) {
            float y = bottom - (bottom - top) * i / yLabels;
            if (renderer.isShowGrid() && grid != null && grid.length > 0 && grid[0]) {
                paint.setColor(renderer.getAxesColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            for (int s = 0; s < renderer.getScaleNumber() && renderer.isShowLabels(); s++) {
                double v = renderer.getYAxisMin(s) + (renderer.getYAxisMax(s) - renderer.getYAxisMin(s)) * i / yLabels;
                paint.setColor(renderer.getYLabelsColor(s));
                paint.setTextAlign(s == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(String.valueOf(Math.round(v * 10) / 10.0), s == 0 ? left - 2 : right + 2, y, paint);
            }
        }
        // x 文字标签与纵向网格
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
            float x = toX(e.getKey(), left, right);
            if (x < left || x > right) continue;
            if (renderer.isShowGrid() && grid != null && grid.length > 1 && grid[1]) {
                paint.setColor(renderer.getAxesColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (renderer.isShowLabels() && e.getValue() != null) {
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(e.getValue(), x, bottom + renderer.getLabelsTextSize(), paint);
            }
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        // 数据
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            int scale = series.getScaleNumber();
            double min = renderer.getYAxisMin(scale), max = renderer.getYAxisMax(scale);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i), left, right);
                float y = (float) (bottom - (bottom - top) * (series.getY(i) - min) / (max - min == 0 ? 1 : max - min));
                paint.setColor(r.getColor());
                // Here the bar type is only checked for null, so every series' bar is centred on
                // its x, whereas achartengine's DEFAULT type sets the bars of several series side
                // by side.
                if (barType != null) {
                    float half = (renderer.getBarWidth() > 0 ? renderer.getBarWidth()
                            : (float) ((right - left) / (renderer.getXAxisMax() - renderer.getXAxisMin()) / (1 + renderer.getBarSpacing()))) / 2;
                    if (renderer.getExtraRender() != null) paint.setColor(renderer.getExtraRender().getBarColor(i, r.getColor()));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x - half, Math.min(y, bottom), x + half, bottom, paint);
                } else {
                    paint.setStrokeWidth(renderer.getLineStrokeWidth());
                    if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                }
                if (r.isDisplayChartValues()) {
                    paint.setTextSize(r.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(series.getY(i)), x, y - r.getChartValuesSpacing(), paint);
                    paint.setTextSize(renderer.getLabelsTextSize());
                }
                lastX = x;
                lastY = y;
            }
        }
    }

    private float toX(double x, float left, float right) {
        double span = renderer.getXAxisMax() - renderer.getXAxisMin();
        return (float) (left + (right - left) * (x - renderer.getXAxisMin()) / (span == 0 ? 1 : span));
    }
}

// Stand-in for MPAndroidChart v3 (not served: JitPack is unreachable), only what SskRecordActivity calls:
// holds its LineData and axes and draws them plainly on a Canvas (grid, limit lines, one polyline per set).
// No touch handling; animateX redraws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    /**
     * These flags are stored but never read here. In MPAndroidChart they switch touch gestures,
     * dragging and pinch scaling on or off.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDescription(Description desc) {
        description = desc;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /**
     * Takes in changed entries (after LineData.notifyDataChanged) on the next draw.
     */
    public void notifyDataSetChanged() {
        // Only schedules a redraw here, since onDraw rereads the data's ranges. MPAndroidChart's
        // version also recomputes axis ranges and offsets.
        invalidate();
    }

    public void animateX(int durationMillis) {
        // Redraws at once and ignores the duration, unlike MPAndroidChart, which animates the
        // chart along the x axis over durationMillis.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 32 * density : 8 * density;
        float right = getWidth() - (axisRight.isEnabled() ? 32 * density : 8 * density);
        float top = 8 * density;
        float bottom = getHeight() - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 16 * density : 8 * density);
        if (right <= left || bottom <= top) {
            return;
        }
        float dXMin = data == null ? 0 : data.getXMin();
        float dXMax = data == null ? 1 : data.getXMax();
        float dYMin = data == null ? 0 : data.getYMin();
        float dYMax = data == null ? 1 : data.getYMax();
        float xMin = xAxis.getAxisMinimum(dXMin);
        float xMax = Math.max(xAxis.getAxisMaximum(dXMax), xMin + 1);
        float yMin = axisLeft.getAxisMinimum(dYMin);
        float yMax = axisLeft.getAxisMaximum(dYMax);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        Transform t = new Transform(left, top, right, bottom, xMin, xMax, yMin, yMax);

        // 左轴：刻度、网格
        if (axisLeft.isEnabled()) {
            int n = axisLeft.getLabelCount();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density * 0.5f);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.isGridDashedLineEnabled()) {
                paint.setPathEffect(new DashPathEffect(new float[]{axisLeft.getGridDashLength(), axisLeft.getGridDashSpace()}, 0));
            }
            paint.setTextSize(9 * density);
            for (int i = 0; i < n; i++) {
                float v = yMin + (yMax - yMin) * i / (n - 1);
                float y = t.y(v);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, paint);
                }
                if (axisLeft.isDrawLabelsEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(null);
                    paint.setColor(axisLeft.getTextColor());
                    canvas.drawText(format(v), 2 * density, y, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.LTGRAY);
                    if (axisLeft.isGridDashedLineEnabled()) {
                        paint.setPathEffect(new DashPathEffect(new float[]{axisLeft.getGridDashLength(), axisLeft.getGridDashSpace()}, 0));
                    }
                }
            }
            paint.setPathEffect(null);
            for (LimitLine l : axisLeft.getLimitLines()) {
                paint.setStrokeWidth(l.getLineWidth());
                paint.setColor(Color.RED);
                float y = t.y(l.getLimit());
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        // X轴线
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, y, right, y, paint);
        }

        // 数据
        if (data != null) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet iset = data.getDataSetByIndex(s);
                if (!(iset instanceof LineDataSet) || iset.getEntryCount() == 0) {
                    continue;
                }
                drawSet(canvas, (LineDataSet) iset, t);
            }
            canvas.restore();
        }

        if (description != null && description.getText() != null && description.getText().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            canvas.drawText(description.getText(), right - paint.measureText(description.getText()), bottom - 2 * density, paint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, Transform t) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(t.x(e.getX()), t.y(e.getY()));
            } else {
                path.lineTo(t.x(e.getX()), t.y(e.getY()));
            }
        }
        paint.setColor(set.getColor());
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(t.x(set.getEntryForIndex(set.getEntryCount() - 1).getX()), t.bottom);
            fill.lineTo(t.x(set.getEntryForIndex(0).getX()), t.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = t.x(e.getX());
            float y = t.y(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                paint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(format(e.getY()), x, y - 4 * density, paint);
            }
        }
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
    }

    /** Maps data values to pixels inside the content rectangle. */
    private static class Transform {
        final float left, top, right, bottom, xMin, xMax, yMin, yMax;

        Transform(float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
        }

        float x(float v) {
            return left + (v - xMin) / (xMax - xMin) * (right - left);
        }

        float y(float v) {
            return bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
        }
    }
}

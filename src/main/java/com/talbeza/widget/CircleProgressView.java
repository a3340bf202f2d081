/*
 * Draws a ring with a grey full-circle track and a coloured arc that sweeps clockwise from the top
 * in proportion to progress out of 100, plus two centred text lines. Each setter clamps or
 * null-guards its input and then calls invalidate. onDraw recomputes all geometry from the current
 * view size on every draw, so nothing from layout is cached.
 */
package com.talbeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：外圈按进度(0-100)画弧，中间一行大字(mTxtHint，如分数)，下面一行小字(mTxtHint1，如评价)
 */
public class CircleProgressView extends View {

    private static final int MAX_PROGRESS = 100;

    private Paint ringPaint;
    private Paint textPaint;
    /**
     * Reused on every draw so that onDraw does not allocate.
     */
    private RectF oval = new RectF();

    private int mColor = Color.parseColor("#2b97ec");
    private int mBgColor = Color.parseColor("#e6e6e6");
    private int mProgress;
    private String mTxtHint = "";
    private String mTxtHint1 = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置圆环颜色，如"#2b97ec"
     */
    public void setColoe(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string, and the old
        // colour is kept.
        mColor = Color.parseColor(color);
        invalidate();
    }

    public void setmTxtHint(String mTxtHint) {
        this.mTxtHint = mTxtHint == null ? "" : mTxtHint;
        invalidate();
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1 == null ? "" : mTxtHint1;
        invalidate();
    }

    /**
     * 进度 0-100，超出范围按边界处理
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public String getmTxtHint() {
        return mTxtHint;
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the shorter side, and the radius takes off a whole stroke so
        // the outer half of the line stays inside the view. A 240 px square gives stroke 20 and
        // radius 100, so the ring spans 90 to 110 px from the centre within a 120 px half-width.
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(mBgColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(mColor);
        // A start at -90 degrees puts the arc's origin at the top; progress 25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * mProgress / MAX_PROGRESS, false, ringPaint);

        textPaint.setColor(mColor);
        textPaint.setTextSize(r * 0.6f);
        // Both baselines sit below the centre, and text sizes and offsets scale with the radius,
        // so the layout keeps its proportions at any size.
        canvas.drawText(mTxtHint, cx, cy + r * 0.15f, textPaint);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(r * 0.25f);
        canvas.drawText(mTxtHint1, cx, cy + r * 0.55f, textPaint);
    }
}

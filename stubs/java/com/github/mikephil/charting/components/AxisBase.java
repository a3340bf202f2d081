// Stand-in for MPAndroidChart v3 (not served: JitPack is unreachable), only what SskRecordActivity calls:
// the settings shared by both axes, read by LineChart when it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {
    protected boolean enabled = true;
    protected boolean drawLabels = true;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLimitLinesBehindData;
    protected int textColor = Color.BLACK;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float gridDashLength, gridDashSpace, gridDashPhase;
    protected boolean customMin, customMax;
    protected float axisMinimum, axisMaximum;
    protected List<LimitLine> limitLines = new ArrayList<LimitLine>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        this.drawLimitLinesBehindData = behind;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashLength = lineLength;
        gridDashSpace = spaceLength;
        gridDashPhase = phase;
    }

    public boolean isGridDashedLineEnabled() {
        // The dash counts as enabled here only while the dash length is above zero, whereas the
        // library counts it enabled once enableGridDashedLine has been called, whatever lengths it
        // got.
        return gridDashLength > 0;
    }

    public float getGridDashLength() {
        return gridDashLength;
    }

    public float getGridDashSpace() {
        return gridDashSpace;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /**
     * The lower end: the value set, else the data's minimum.
     */
    public float getAxisMinimum(float dataMin) {
        // The library's getAxisMinimum takes no argument and returns the range worked out in
        // calculate, which also widens a zero-width range by one on each side; this stub returns
        // the set value or dataMin as it is.
        return customMin ? axisMinimum : dataMin;
    }

    /**
     * The upper end: the value set, else the data's maximum.
     */
    public float getAxisMaximum(float dataMax) {
        return customMax ? axisMaximum : dataMax;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

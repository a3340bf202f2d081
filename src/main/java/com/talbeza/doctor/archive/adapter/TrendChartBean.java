/*
 * A plain mutable holder for the settings of one trend chart: its title, margins, axis titles and
 * ranges, x labels, data series with their titles, colours, bar sizes and label text size. Setters
 * and getters mostly just store and return values. setScale is the exception: it also sets the
 * isYRight flag, turning it on when any series is marked with 1. Array setters keep the caller's
 * array reference, so later changes the caller makes to that array show up here too.
 */
package com.talbeza.doctor.archive.adapter;

public class TrendChartBean {
    private String chartTitle;
    private int[] margins;
    private String xTtitle;
    private String[] xValues;
    private String yTitle;
    private double[] yRange;
    private int yLables;
    private boolean isShowValue;
    private String[] dataSetTitles;
    /**
     * Two-dimensional array of series values, stored and returned by reference.
     */
    private double[][] dataSets;
    /**
     * Scale markers; a 1 anywhere in this array makes setScale set isYRight.
     */
    private int[] scale;
    private double[] yRightRange;
    private String yRightTitle;
    private double minValue;
    /**
     * Set by setScale, but setYRight can override it, and whichever of the two runs last decides
     * the value.
     */
    private boolean isYRight;
    /**
     * The bar spacing, width and colours are public, so they can be read or written directly as
     * well as through their getters and setters.
     */
    public double barSpacing;
    public double barWid;
    public int []barColors;
    private int []lineColors;
    private double labelsTextSize;

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public String getxTtitle() {
        return xTtitle;
    }

    public void setxTtitle(String xTtitle) {
        this.xTtitle = xTtitle;
    }

    public String[] getxValues() {
        return xValues;
    }

    public void setxValues(String[] xValues) {
        this.xValues = xValues;
    }

    public String getyTitle() {
        return yTitle;
    }

    public void setyTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public double[] getyRange() {
        return yRange;
    }

    public void setyRange(double[] yRange) {
        this.yRange = yRange;
    }

    public int getyLables() {
        return yLables;
    }

    public void setyLables(int yLables) {
        this.yLables = yLables;
    }

    public boolean isShowValue() {
        return isShowValue;
    }

    public void setShowValue(boolean showValue) {
        isShowValue = showValue;
    }

    public String[] getDataSetTitles() {
        return dataSetTitles;
    }

    public void setDataSetTitles(String[] dataSetTitles) {
        this.dataSetTitles = dataSetTitles;
    }

    public double[][] getDataSets() {
        return dataSets;
    }

    public void setDataSets(double[][] dataSets) {
        this.dataSets = dataSets;
    }

    public int[] getScale() {
        return scale;
    }

    /**
     * Stores the array, then sets isYRight from it: {0,1,0} stops at index 1 and sets true; {0,0},
     * an empty array and null all end with false.
     */
    public void setScale(int[] scale) {
        this.scale = scale;
        // The null case is handled first because the loop below reads scale.length.
        if (scale == null) {
            setYRight(false);
        } else {
            for (int i = 0; i < scale.length; i++) {
                if (scale[i] == 1) {
                    setYRight(true);
                    // Returning here skips the setYRight(false) after the loop, so the first 1
                    // found decides the result.
                    return;
                }
            }
            setYRight(false);
        }
    }

    public String getyRightTitle() {
        return yRightTitle;
    }

    public void setyRightTitle(String yRightTitle) {
        this.yRightTitle = yRightTitle;
    }

    public double[] getyRightRange() {
        return yRightRange;
    }

    public void setyRightRange(double[] yRightRange) {
        this.yRightRange = yRightRange;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public boolean isYRight() {
        return isYRight;
    }

    /**
     * Overrides whatever setScale set; a later setScale call works the flag out again from the
     * array.
     */
    public void setYRight(boolean YRight) {
        isYRight = YRight;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double barSpacing) {
        this.barSpacing = barSpacing;
    }

    public int[] getBarColors() {
        return barColors;
    }

    public void setBarColors(int[] barColors) {
        this.barColors = barColors;
    }

    public double getBarWid() {
        return barWid;
    }

    public void setBarWid(double barWid) {
        this.barWid = barWid;
    }

    public int[] getLineColors() {
        return lineColors;
    }

    public void setLineColors(int[] lineColors) {
        this.lineColors = lineColors;
    }

    public double getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(double labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }
}

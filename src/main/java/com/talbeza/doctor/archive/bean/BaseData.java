/*
 * Plain max, min and avg holder that computes nothing; all three start at 0.0, so a minimum found
 * by comparison needs min seeded from a real reading.
 */
package com.talbeza.doctor.archive.bean;

/**
 * 一项检测数据的最大值、最小值和平均值(统计时平均值先存总和)
 */
public class BaseData {
    private double max;
    private double min;
    private double avg;

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }
}

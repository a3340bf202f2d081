/*
 * Abstract base for archive data producers: a subclass supplies a header view, a trend chart and a
 * detail list adapter. It can also use the stateless protected helpers to round values, reduce a
 * sample array to min, max and average, and derive integer Y-axis ticks. Of these helpers,
 * getYLabelDatas chains getMinAndMax and getStep.
 */
package com.talbeza.doctor.archive.data;

import android.view.View;

import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;

public abstract class ArchiveDataFactory {
    /**
     * 数据上层View
     *
     * @return View
     */
    public abstract View getDataView();

    /**
     * 获得趋势数据
     *
     * @return TrendChart
     */
    public abstract TrendChart getTrendData();

    /**
     * 获得详细数据
     *
     * @return DetailArchiveAdapter
     */
    public abstract DetailArchiveAdapter getDetailData();

    /**
     * 精确到小数点后两位
     *
     * @param value float值
     * @return 小数点后两位值
     */
    protected double getOnePoint(float value) {
        // Keeps two decimals despite the name: 3.14159f gives Math.round(314.159f) = 314, then
        // 314.0 / 100 = 3.14.
        return ((double) Math.round(100 * value) / 100);
    }

    /**
     * 精确到小数点后两位
     *
     * @param value double值
     * @return 小数点后两位值
     */
    protected double getOnePoint(double value) {
        return ((double) Math.round(100 * value) / 100);
    }

    /**
     * 精确到小数点后一位
     */
    protected double getPoint(double value) {
        // Keeps one decimal: 7.25 gives round(72.5) = 73, so 7.3.
        return ((double) Math.round(10 * value) / 10);
    }

    /**
     * 获得数组的最小值和最大值
     *
     * @param values 数组
     * @return double[0]=min; double[1]=max;
     */
    protected double[] getMinAndMax(double[] values) {
        // values must be non-null and non-empty, since both bounds are seeded from values[0].
        double min = values[0];
        double max = values[0];

        for (int i = 0; i < values.length; i++) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }

        return new double[]{min, max};
    }

    /**
     * 获得数组的最小，最大或平均值（平均值排除Exclude数据）
     *
     * @param values   数组
     * @param neglect  是否排除
     * @param exclude  要排除的数值（小于等于该值的不计入平均值）
     * @return double[0]=min;double[1]=max;double[2]=avg;
     */
    protected double[] getMinAndMaxAndAvg(double[] values, boolean neglect, double exclude) {
        if (values == null || values.length == 0) {
            return null;
        }

        double[] result = new double[3];
        double min = values[0];
        double max = values[0];
        double avg = 0f;
        int count = 0;

        for (int i = 0; i < values.length; i++) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);

            // With neglect set, values at or below exclude are left out of the average only: {0,
            // 5, 7} with exclude 0 gives min 0, max 7, avg 6.
            if (!neglect || !(exclude >= values[i])) {
                avg += values[i];
                count++;
            }
        }

        result[0] = min;
        result[1] = max;

        // If every value was excluded, count stays 0, so result[2] stays 0 rather than dividing by
        // zero.
        if (count > 0) {
            result[2] = avg / count;
        }

        return result;
    }

    /**
     * 获得数组的最小，最大或平均值（排除Exclude数据）
     *
     * @param values   数组
     * @param exclude  要排除的数值（小于等于该值的不参与统计）
     * @param neglect  是否排除
     * @return double[0]=min;double[1]=max;double[2]=avg;
     */
    protected double[] getMinAndMaxAndAvg(double[] values, double exclude, boolean neglect) {
        if (values == null || values.length == 0) {
            return null;
        }

        double[] result = new double[3];
        double min = values[0];
        double max = values[0];
        double avg = 0f;
        boolean isFirst = neglect;
        int count = 0;

        for (int i = 0; i < values.length; i++) {
            // Here excluded values are skipped for min, max and average alike: {0, 5, 7} with
            // exclude 0 gives min 5, max 7, avg 6.
            if (neglect && exclude >= values[i]) {
                continue;
            }

            // The seed values[0] may itself be excluded, so the first kept value replaces min
            // outright. max needs no reset, because every kept value exceeds exclude and so
            // exceeds an excluded seed. With all values excluded, min and max stay values[0] and
            // avg stays 0.
            if (isFirst) {
                min = values[i];
                isFirst = false;
            } else {
                min = Math.min(min, values[i]);
            }

            max = Math.max(max, values[i]);

            avg += values[i];
            count++;
        }

        result[0] = min;
        result[1] = max;

        if (count > 0) {
            result[2] = avg / count;
        }

        return result;
    }

    /**
     * 获得数据的Y轴信息
     *
     * @param datas  数据
     * @param digits 无数据时的默认最小值
     * @param mode   无数据时的默认最大值
     * @return int[0]=step;int[1]=方格最小值;int[2]=方格最大值;int[3]=方格数;
     */
    protected int[] getYLabelDatas(double[] datas, int digits, int mode) {
        int[] labels = new int[4];

        /**无数据时使用默认范围*/
        double[] ds = new double[]{digits, mode};

        // digits and mode serve only as the fallback min and max when datas is null or empty.
        if (datas != null && datas.length > 0) {
            ds = this.getMinAndMax(datas);
        }

        ds[0] = Math.max(0f, ds[0]);
        ds[1] = Math.max(0f, ds[1]);

        int step = this.getStep(ds[0], ds[1]);

        labels[0] = step;

        // The lower tick is the step multiple at or below min, taken one step lower when min lies
        // in the lower half of its step, then clamped at 0. For {3.2, 12.7}: the step is 2, and
        // 3.2 % 2 = 1.2 ≥ 1, so the lower tick is 2.
        if (ds[0] % step >= step / 2.0f)
            labels[1] = ((int) (ds[0] / step)) * step;
        else
            labels[1] = ((int) (ds[0] / step) - 1) * step;

        labels[1] = Math.max(0, labels[1]);

        // The upper tick adds one step of headroom, or two when max lies in the upper half of its
        // step: 12.7 % 2 = 0.7 < 1 gives (6 + 1) * 2 = 14.
        if (ds[1] % step >= step / 2.0f)
            labels[2] = ((int) (ds[1] / step) + 2) * step;
        else
            labels[2] = ((int) (ds[1] / step) + 1) * step;

        // Tick count with both ends included: (14 - 2) / 2 + 1 = 7, so the example returns {2, 2,
        // 14, 7}.
        labels[3] = (labels[2] - labels[1]) / step + 1;

        return labels;
    }

    /**
     * 获得步宽
     *
     * @param min 最小值
     * @param max 最大值
     * @return int
     */
    protected int getStep(double min, double max) {
        // A spread of 9.5 gives step 2, equal bounds give 1, and a spread of 50000 or more gives
        // 20000.
        double step = max - min;

        if (step < 5) return 1;
        if (step < 10) return 2;
        if (step < 20) return 5;
        if (step < 50) return 10;
        if (step < 100) return 20;
        if (step < 200) return 50;
        if (step < 500) return 100;
        if (step < 1000) return 200;
        if (step < 2000) return 500;
        if (step < 5000) return 1000;
        if (step < 10000) return 2000;
        if (step < 20000) return 5000;
        if (step < 50000) return 10000;

        return 20000;
    }

    protected int defNullInt(Integer value, int def) {
        return value != null ? value : def;
    }
}

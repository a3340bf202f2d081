/*
 * Rounds doubles half-up to a given scale and snaps tiny values to zero.
 */
package com.talbeza.utils;

import java.math.BigDecimal;

/**
 * 数值计算
 */
public class MathUtil {

    /**
     * 四舍五入保留scale位小数;绝对值小于fix的值视为0(去掉计算误差产生的-0.00等)
     */
    public static double roundDoubleFix(double value, int scale, double fix) {
        // BigDecimal cannot hold NaN or infinity, so these pass straight through.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        if (Math.abs(value) < fix) {
            return 0;
        }
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

/*
 * Formats doubles as a two-decimal percentage or a plain two-decimal number, using the default
 * locale.
 */
package com.talbeza.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DoubleUtils {
    /* 小数转百分比格式*/
    public static String douleFormatPercent(double di) {
        NumberFormat nf;
        nf = NumberFormat.getPercentInstance();
        // Raising the minimum fraction digits also raises the maximum, so 0.1234 prints as 12.34%.
        nf.setMinimumFractionDigits(2);
        return nf.format(di);
    }

    public static String douleForTwoPoint(double pingFenNum) {
        // The 0 before the point keeps a leading zero, so 0.5 gives 0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(pingFenNum);
    }

}

/*
 * Inflates a summary layout and writes a table of numbers into its TextViews. The layout's
 * ll_parent holds rows; row 0 and the first child of each row are skipped as headings, so cell i
 * of row iY takes values[iY-1][i-1] in init and values[i-1][iY-1] in initVertical. Values at or
 * below a threshold show as "-". The two shorter init overloads pass isInteger false and a
 * threshold of 0. Each call inflates a new view and replaces the one getView returns.
 */
package com.talbeza.doctor.archive.body;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.utils.CtxUtils;

public class BodyDataArchiveView {

    /**
     * Null until one of the init methods has run.
     */
    private View view;

    /**
     * 获取初始化后的显示View
     *
     * @return 显示View
     */
    public View getView() {
        return view;
    }

    /**
     * 初始化体质参数显示(不大于0的值显示"-")
     *
     * @param values       当前体质参数数组
     * @param vewiLayoutID 布局ID
     */
    public void init(double[][] values, int vewiLayoutID) {
        init(values, vewiLayoutID, false);
    }

    /**
     * 初始化体质参数显示(不大于0的值显示"-")
     *
     * @param values       当前体质参数数组
     * @param vewiLayoutID 布局ID
     * @param isInteger    是否是整形值
     */
    public void init(double[][] values, int vewiLayoutID, boolean isInteger) {
        init(values, vewiLayoutID, isInteger, 0f);
    }

    /**
     * 初始化体质参数显示
     *
     * @param vewiLayoutID 布局ID
     * @param values       当前体质参数数组
     * @param isInteger    是否是整形值
     * @param obj          大于该值时显示数值，否则显示"-"
     */
    public void init(double[][] values, int vewiLayoutID, boolean isInteger, double obj) {
        //加载布局
        view = View.inflate(CtxUtils.getCtx(), vewiLayoutID, null);
        //父布局
        LinearLayout llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        //初始化数据
        LinearLayout llCurrent;
        TextView tvCurrent;
        View currentView;
        int childY = llParent.getChildCount();
        // Only LinearLayout rows and TextView cells are filled. Other children are skipped, and
        // their value slot goes unused because the index still advances.
        for (int iY = 1; iY < childY; iY++) {//从1开始，0是说明
            currentView = llParent.getChildAt(iY);
            if (currentView instanceof LinearLayout) {
                llCurrent = (LinearLayout) currentView;
                int child = llCurrent.getChildCount();
                for (int i = 1; i < child; i++) {
                    currentView = llCurrent.getChildAt(i);
                    if (currentView instanceof TextView) {
                        tvCurrent = (TextView) currentView;
                        double text = 0;
                        try {
                            // A layout with more rows or cells than values throws here. The
                            // exception is logged and text stays 0, so the cell shows "-" whenever
                            // obj is 0 or more.
                            text = values[iY - 1][i - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isInteger) {//整型
                            // Rounds half up before comparing; e.g. 0.4 becomes 0 and shows "-"
                            // with the default threshold, while 2.5 becomes 3.
                            int itext = (int) Math.round(text);
                            if (itext > obj) {
                                tvCurrent.setText("" + itext);
                            } else {
                                tvCurrent.setText("-");
                            }
                        } else {//非整型
                            if (text > obj) {
                                // String concatenation prints the double as it is, so 62 shows as
                                // "62.0".
                                tvCurrent.setText("" + text);
                            } else {
                                tvCurrent.setText("-");
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 按列初始化体质参数显示(不大于0的值显示"-")
     *
     * @param vewiLayoutID 布局ID
     * @param values       当前体质参数数组
     * @param isInteger    是否是整形值
     */
    public void initVertical(double[][] values, int vewiLayoutID, boolean isInteger) {
        //加载布局
        view = View.inflate(CtxUtils.getCtx(), vewiLayoutID, null);
        //父布局
        LinearLayout llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        //初始化数据
        LinearLayout llCurrent;
        TextView tvCurrent;
        View currentView;
        int childY = llParent.getChildCount();
        double text;
        for (int iY = 1; iY < childY; iY++) {//从1开始，0是说明
            currentView = llParent.getChildAt(iY);
            if (currentView instanceof LinearLayout) {
                llCurrent = (LinearLayout) currentView;
                int child = llCurrent.getChildCount();
                // Indices are swapped compared with init, so each layout row reads one column of
                // values. The threshold here is fixed at 0 rather than taken as a parameter.
                for (int i = 1; i < child; i++) {
                    currentView = llCurrent.getChildAt(i);
                    if (currentView instanceof TextView) {
                        tvCurrent = (TextView) currentView;
                        text = 0;
                        try {
                            text = values[i - 1][iY - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isInteger) {//整型
                            int itext = (int) Math.round(text);
                            if (itext > 0) {
                                tvCurrent.setText("" + itext);
                            } else {
                                tvCurrent.setText("-");
                            }
                        } else {//非整型
                            if (text > 0) {
                                tvCurrent.setText("" + text);
                            } else {
                                tvCurrent.setText("-");
                            }
                        }

                    }
                }
            }
        }
    }
}

package com.talbeza.doctor.archive;

/**
 * 档案月份切换监听,返回切换后要显示的年月
 */
public interface OnMonthClickListener {
    /**
     * 上一月
     */
    String onPreMonth();

    /**
     * 下一月
     */
    String onNexMonth();
}

/*
 * Pairs one archive type with its check count in a month; with getters only, both values are
 * filled from outside this class.
 */
package com.talbeza.doctor.archive;

import com.talbeza.net.ArrayRequest;

/**
 * 档案某一项在指定月份内的检测次数
 */
public class EaxmTimes extends ArrayRequest<EaxmTimes> {
    /**
     * 档案类型,如 SskDate、BloodPressure
     */
    private String examType;
    /**
     * 检测次数
     */
    private int examTimes;

    public String getExamType() {
        return examType;
    }

    public int getExamTimes() {
        return examTimes;
    }
}

/*
 * Holds the code constants for the glucose testing scheme and glucose measurement notes dictionary
 * entries.
 */
package com.talbeza.doctor.db.dict;

public class DictCode {

    /** 血糖适宜检测方案 */
    public static final String GLUCOSE_XTJCTJ = "XTJCTJ";
    /** 血糖测量注意事项 */
    public static final String GLUCOSE_XTCLTJ = "XTCLTJ";
}

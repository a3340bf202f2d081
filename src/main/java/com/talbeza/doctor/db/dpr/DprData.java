/*
 * Names the T_dpr table and its columns for doctor–patient relations; each column name matches an
 * annotated field of Dpr. CREATE_TABLE declares no key or constraint, so the same relation id can
 * appear under different cacheUrlId values.
 */
package com.talbeza.doctor.db.dpr;

public class DprData {
    public static final String TABLE_NAME = "T_dpr";
    public static final String ID = "id";
    public static final String CACHE_URL_ID = "cacheUrlId";
    public static final String DOC_ID = "doctorUid";
    public static final String PAT_ID = "patientUid";
    public static final String GROUP_ID = "groupId";
    public static final String CARE_LEVEL = "careLevel";//护理程度
    public static final String REMARK = "remark";// 备注
    public static final String OPERATE_DATE = "operateDate";//操作日期
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " INTEGER"
            + ", " + CACHE_URL_ID + " INTEGER"
            + ", " + DOC_ID + " INTEGER"
            + ", " + PAT_ID + " INTEGER"
            + ", " + GROUP_ID + " INTEGER"
            + ", " + CARE_LEVEL + " INTEGER"
            + ", " + REMARK + " TEXT"
            + ", " + OPERATE_DATE + " TEXT"
            + ")";
}

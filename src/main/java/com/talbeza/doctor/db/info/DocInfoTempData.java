/*
 * Schema for the temp copy of doctor info, with the same columns as the main table plus its own
 * auto-increment _id. DocInfoDBServer uses it to keep several saves per doctor and read back the
 * newest.
 */
package com.talbeza.doctor.db.info;

public class DocInfoTempData {

    public static final String TABLE_NAME = "T_DoctorinfoTemp";
    public static final String _ID = "_id";
    public static final int AUDIT_STATUS_TEMP = -1;

    /**
     * Here id is a plain integer, not a key, so duplicates are allowed. AUTOINCREMENT keeps _id
     * rising and never reuses values, which the newest-first ordering in queryTemp depends on.
     */
    public static final String CREATE_TABLE = "create table "+ TABLE_NAME +"("
            + _ID + " integer primary key AUTOINCREMENT, "
            +  DocInfoData.ID + " integer, "
            + DocInfoData.DOCTOR_UID + " integer, "
            + DocInfoData.REAL_NAME  + " text, "
            + DocInfoData.BRITHDAY + " text, "
            + DocInfoData.SEX + " integer, "
            + DocInfoData.PROVINCE + " text, "
            + DocInfoData.CITY + " text, "
            + DocInfoData.COUNTY + " text, "
            + DocInfoData.HOSPITAL + " text, "
            + DocInfoData.OFFICE_ID + " text,"
            + DocInfoData.PROFESSIONAL_TITLE_ID + " integer, "
            + DocInfoData.SPECIALTY + " text, "
            + DocInfoData.DOCTOR_PAGER_NO
            + " text,"
            + DocInfoData.DOCTOR_PAGER_RA + " text, "
            + DocInfoData.DOCTOR_PAGER_REG_NO + " text, "
            + DocInfoData.HEAD_PHOTO + " text,"
            + DocInfoData.DOCTOR_PHOTO + " text, "
            + DocInfoData.PROFESSIONAL_PHOTO + " text, "
            + DocInfoData.HEAD_PHOTO_URL
            + " text,"
            + DocInfoData.DOCTOR_PHOTO_URL + " text, "
            + DocInfoData.PROFESSIONAL_PHOTO_URL + " text, "
            + DocInfoData.AUDIT_STATUS + " integer,"
            + DocInfoData.AUDIT_SUGGESTION + " text, "
            + DocInfoData.AUDIT_DATE + " text, "
            + DocInfoData.OPERATE_DATE +  " text, "
            + DocInfoData.DOC_TYPE +  " integer"
            + ");";

    /**
     * Existing rows get docType 0, which equals neither DOC_TYPE_DOC nor DOC_TYPE_HEALTH, so
     * queryTemp with either type skips them.
     */
    public static final String ADD_DOC_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD " + DocInfoData.DOC_TYPE  + " integer default '0'";


}

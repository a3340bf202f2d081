/*
 * Column names, value codes and SQL for the main doctor info table used by DocInfoDBServer;
 * DocInfoTempData reuses these column names for its own table. The shown schema and queries are
 * built from these constants, so renaming one changes the column in both places at once.
 */
package com.talbeza.doctor.db.info;

public class DocInfoData {

    public static final String TABLE_NAME = "T_Doctorinfo";

    public static final String ID = "id";
    public static final String DOCTOR_UID = "doctorUID";
    public static final String REAL_NAME = "realName";
    public static final String BRITHDAY = "brithday";
    public static final String SEX = "sex";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String COUNTY = "county";
    public static final String HOSPITAL = "hospital";
    public static final String OFFICE_ID = "officeID";
    public static final String PROFESSIONAL_TITLE_ID = "professionaltitleID";
    public static final String SPECIALTY = "specialty";
    public static final String DOCTOR_PAGER_NO = "doctorPaperNO";
    public static final String DOCTOR_PAGER_RA = "doctorPaperRA";
    public static final String DOCTOR_PAGER_REG_NO = "doctorPaperRegNO";
    public static final String HEAD_PHOTO = "headPhoto";
    public static final String DOCTOR_PHOTO = "doctorPhoto";
    public static final String PROFESSIONAL_PHOTO = "professionalPhoto";
    public static final String HEAD_PHOTO_URL = "headPhotoURL";
    public static final String DOCTOR_PHOTO_URL = "doctorPhotoURL";
    public static final String PROFESSIONAL_PHOTO_URL = "professionalPhotoURL";

    public static final String AUDIT_STATUS = "auditStatus";
    public static final String AUDIT_SUGGESTION = "auditSuggestion";
    public static final String AUDIT_DATE = "auditDate";
    public static final String OPERATE_DATE = "operateDate";
    public static final String DOC_TYPE = "docType";

    /**
     * Codes stored in auditStatus and matched by the audit status query; they must stay distinct,
     * since rows are selected by equality.
     */
    public static final int AUDIT_STATUS_COMMIT = 1;
    public static final int AUDIT_STATUS_PASS = 2;
    public static final int AUDIT_STATUS_NO_PASS = 3;
    public static final int AUDIT_STATUS_INIT = 0;
    public static final int AUDIT_STATUS_TEMP = -1;


    /**
     * Codes stored in docType and matched by queryByType and queryTemp.
     */
    public static final int DOC_TYPE_DOC = 1;
    public static final int DOC_TYPE_HEALTH = 2;

    /**
     * id is an integer primary key, so it serves as the rowid: inserts keep the caller's id,
     * insert returns it, and a second row with the same id is rejected.
     */
    public static final String CREATE_TABLE = "create table "+ DocInfoData.TABLE_NAME +"("
            + ID + " integer primary key, "
            + DOCTOR_UID + " integer, "
            + REAL_NAME  + " text, "
            + BRITHDAY + " text, "
            + SEX + " integer, "
            + PROVINCE + " text, "
            + CITY + " text, "
            + COUNTY + " text, "
            + HOSPITAL + " text, "
            + OFFICE_ID + " text,"
            + PROFESSIONAL_TITLE_ID + " integer, "
            + SPECIALTY + " text, "
            + DOCTOR_PAGER_NO
            + " text,"
            + DOCTOR_PAGER_RA + " text, "
            + DOCTOR_PAGER_REG_NO + " text, "
            + HEAD_PHOTO + " text,"
            + DOCTOR_PHOTO + " text, "
            + PROFESSIONAL_PHOTO + " text, "
            + HEAD_PHOTO_URL
            + " text,"
            + DOCTOR_PHOTO_URL + " text, "
            + PROFESSIONAL_PHOTO_URL + " text, "
            + AUDIT_STATUS + " integer,"
            + AUDIT_SUGGESTION + " text, "
            + AUDIT_DATE + " text, "
            + OPERATE_DATE +  " text, "
            + DOC_TYPE +  " integer"
            + ");";

    /**
     * Adds docType to a table created without it. SQLite fills existing rows with the default '1',
     * which the integer column stores as 1, the same as DOC_TYPE_DOC, so those rows show up when
     * queried with that type.
     */
    public static final String ADD_DOC_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD " + DocInfoData.DOC_TYPE  + " integer default '1'";

}

/*
 * Column names and the create statement for the health report cache table, which
 * HealthReportServer reads and writes by these constant names.
 */
package com.talbeza.doctor.db.healthreport;

public class HealthReportData {
    public static final String TABLE_NAME = "T_healthreport";
    public static final String ID = "id";
    public static final String CACHE_URL_ID = "cacheUrlId";
    public static final String DPRID = "dprid";
    public static final String CONCLUSION = "conclusion";

    public static final String SUGGESTIOIN = "suggestion";
    public static final String REPORT_YEAR_MONTH = "reportYearMonth";
    public static final String REPORT_DATE = "reportDate";
    public static final String OPERATE_DATE = "operateDate";

    /**
     * No column is a primary key, so rows with the same id can coexist; readers sort by id
     * descending instead of relying on uniqueness.
     */
    public static final String CREATE_TALBE = "CREATE TABLE " + TABLE_NAME + "("+
            ID + " INTEGER, "+
            CACHE_URL_ID + " INTEGER, "+
            DPRID + " INTEGER, "+
            CONCLUSION + " TEXT, "+
            SUGGESTIOIN  + " TEXT, "+
            REPORT_YEAR_MONTH + " TEXT, "+
            REPORT_DATE + " TEXT, "+
            OPERATE_DATE + " TEXT)";

}

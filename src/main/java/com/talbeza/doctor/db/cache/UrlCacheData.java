/*
 * Declares the column names, table name and CREATE TABLE statement for a SQLite table that caches
 * server data keyed by request url and params, together with the integer codes stored in its type
 * column. UrlCacheServer uses these names when it queries rows and marks them overdue.
 */
package com.talbeza.doctor.db.cache;

/**
 * describle:URL缓存表
 */
public class UrlCacheData {
    
    //公共
    /** 表ID */
    public static final String _ID = "_id";
    /** 请求url */
    public static final String URL = "url";
    /** 请求参数 */
    public static final String PARAMS = "params";
    /** 数据超期标识；1,表示没有过期；0，表示过期 */
    public static final String OVERDUE = "overdue";
    /** 数据开始时间 */
    public static final String START_TIME = "startTime";
    /** 缓存时间 */
    public static final String CACHE_TIME = "cacheTime";
    /** 数据结束时间 */
    public static final String END_TIME = "endTime";
    /** 数据开始ID */
    public static final String START_ID = "startId";
    /** 数据结束ID */
    public static final String END_ID = "endId";
    /** 请求类型,1代表全量更新，2代表按时间更新，3代表按页更新 */
    public static final String TYPE = "type";
    /** URL数据缓存JSON形式*/
    public static final String JSON = "json";
    
    public static final String TABLE_NAME = "T_urlcache";
    
    /**
     * AUTOINCREMENT keeps _id values from being reused after deletes. The LONG columns get SQLite
     * NUMERIC affinity, so they store whole numbers as integers.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
        + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + URL + " TEXT, "
        + PARAMS + " TEXT, "
        + OVERDUE + " LONG, "
        + START_TIME + " LONG, " 
        + CACHE_TIME + " LONG, "
        + END_TIME + " LONG, " 
        + START_ID + " INTEGER, " 
        + END_ID + " INTEGER, "
        + TYPE + " INTEGER, "
        + JSON + " TEXT" 
        + ")";
    
    /** 按时间更新类型常量值 */
    public static final int TYPE_TIME = 2;
    /** 按页更新类型常量值 */
    public static final int TYPE_PAGE = 3;
    /** 全量更新类型常量值 */
    public static final int TYPE_ALL = 1;
    
}

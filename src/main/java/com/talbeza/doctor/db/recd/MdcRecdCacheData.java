/*
 * Names the cached-record table and its columns, the top level of the cache tree that
 * MdcCacheServer reads and writes.
 */
package com.talbeza.doctor.db.recd;

public class MdcRecdCacheData {

	public static final String TABLE_NAME = "T_mdcrecdcache";

	public static final String ID = "id";
	
	public static final String CACHE_URL_ID="cacheUrlId";

	public static final String UID = "uid"; // 用户的ID
	
	public static final String FID="fid";//就诊人的id  
																
	public static final String CHECK_UID = "checkuid"; // 检查项id
																		
	public static final String MEDICAL_NAME = "medicalname"; // 就诊科室

	public static final String CHECK_DATE = "checkDate"; // 检查日期
	
	public static final String OPERATE_DATE = "operateDate";

	/**
	 * The id and cacheUrlId columns together pick one record, which is how deletes and child
	 * lookups find it; neither is declared a key.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + "(" + 
			ID + " INTEGER, " + 
			CACHE_URL_ID+" INTEGER, "+
			UID + " INTEGER, " + 
			FID+ " INTEGER, " + 
			CHECK_UID + " INTEGER, "
			+ MEDICAL_NAME + " TEXT, " + 
			CHECK_DATE	+ " TEXT, " + 
			OPERATE_DATE+ " TEXT)";
}

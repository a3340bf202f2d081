/*
 * Names the cached Mrsct table and its columns, the middle level of the cache tree.
 */
package com.talbeza.doctor.db.recd;

public class MrsctCacheData {
	
	public static final String TABLE_NAME = "T_mrsctcache";

	public static final String ID = "id";
	
	public static final String MDC_ID = "mdcId";
	
	public static final String CACHE_URL_ID="cacheUrlId";

	public static final String CHECK_TYPE = "checkType";

	public static final String OPERATE_DATE = "operateDate";

	/**
	 * mdcId holds the parent record's id, so children are found by cacheUrlId and mdcId together.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + "(" + 
			ID + " INTEGER, " + 
			CACHE_URL_ID+" INTEGER, "+
			MDC_ID + " INTEGER, " + 
			CHECK_TYPE	+ " TEXT, " + 
			OPERATE_DATE+" TEXT)";

}

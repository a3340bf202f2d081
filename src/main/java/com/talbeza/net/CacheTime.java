/*
 * Holds cache lifetimes per data category, each written as a count times 60; the default is 5 * 60
 * * 2 = 600, twice the 300 of CACHE_MY_DOC, and the longest, CACHE_ARCHIVE_RECORD, is 240 * 60 =
 * 14400.
 */
package com.talbeza.net;

public class CacheTime {

	/**默认*/
	public final static long CACHE_DEFAULT = 5 * 60 * 2L;
	
	//我的医生
	public final static long CACHE_MY_DOC = 5 * 60L;
	//推荐医生
	public final static long CACHE_RECOMD_DOC = 5 * 60L;

	//绑定关系
	public final static long CACHE_RELATION = 30 * 60L;
	/**设备管理*/
	//设备管理
	public final static long CACHE_DEVICE = 30 * 60L;
	//全部字典
	public final static long CACHE_DICT = 180 * 60L;
	//体征
	public final static long CACHE_BODY = 10 * 60L;
	//积分
	public final static long CACHE_SCORE_RULE =  120 * 60L;
	
	/**系统时间*/
	public final static long CACHE_SYS_TIME = 5 * 60L;
	
	/**归档时间*/
	public final static long CACHE_ARCHIVE_TIMES = 10 * 60L;
	
	/**归档趋势*/
	public final static long CACHE_ARCHIVE_RECORD = 240 * 60L;
	
	/**归档报告*/
	public final static long CACHE_ARCHIVE_REPORT = 10 * 60L;
	
	/**归档心电*/
	public final static long CACHE_ARCHIVE_ECG = 120 * 60L;
	
}

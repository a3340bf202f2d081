/*
 * Names the cached-attachment table and its columns, and builds its schema.
 */
package com.talbeza.doctor.db.recd;

public class AttachCacheData {

	public static final String TABLE_NAME = "T_attachcache";

	public static final String ID = "id";

	public static final String CACHE_URL_ID = "cacheUrlId";

	public static final String MRA_ID = "mraid";

	public static final String PATH = "path";

	/**
	 * No column is a key, so duplicate rows are stored side by side.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
			+ ID + " INTEGER, " + CACHE_URL_ID + " INTEGER, " + MRA_ID
			+ " INTEGER, " + PATH + " TEXT)";

}

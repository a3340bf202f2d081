/*
 * Mutable static session fields, null until assigned at run time, sit beside fixed extra key
 * strings and result codes whose load (0, 1) and photo deletion (10, 11) values don't overlap.
 */
package com.talbeza.net;

public class Constant {

	public static String USERNAME = null;
	public static String PASSWORD = null;
	public static String SESSION_CODE = null;
	public static String SESSION_ID = null;
	public static String VERIDICATIO_GET = null;
	
	public static final String EXTRA_CHANNELID = "channelId";
	public static final String EXTRA_ENTRY = "eentry";
	
	public final static int CODE_LOAD_OK = 0;
	public final static int CODE_LOAD_ERROR = 1;
	public final static int DELETE_PHOTO_OK = 10;
	public final static int DELETE_PHOTO_ERROR = 11;
	
}

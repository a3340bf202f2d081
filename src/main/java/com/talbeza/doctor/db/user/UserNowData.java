/*
 * Names the user table, its columns and its schema, which UserNowServer fills from User beans
 * through DBBeanUtils.
 */
package com.talbeza.doctor.db.user;

public class UserNowData {

	public static final String TABLE_NAME = "T_user";
	
	public static final String ID ="id"; 
	
	public static final String USERNAME = "username";
	
	public static final String PASSWORD = "password";
	
	public static final String NICKNAME = "nickname";
	
	public static final String HEIGHT = "height";
	
	public static final String BRITHDAY = "brithday";
	
	public static final String SEX = "sex";
	
	public static final String LEVEL = "level";
	
	public static final String EMAIL = "email";
	
	public static final String PHONE = "phone";

	public static final String CREATEDATE = "createdate";
	
	/**
	 * INTEGER PRIMARY KEY makes id the SQLite row id, so two users with the same id can't both be
	 * stored.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+
			"("+
			ID+" INTEGER PRIMARY KEY"+
			", "+ 
			USERNAME + " TEXT"+
			", "+
			PASSWORD + " TEXT"+
			", "+
			NICKNAME + " TEXT"+
			", "+
			HEIGHT+" INTEGER"+
			", "+
			BRITHDAY+" TEXT"+
			", "+
			SEX+" TEXT"+
			", "+
			LEVEL+" TEXT"+
			", "+
			EMAIL+" TEXT"+
			", "+
			PHONE+" TEXT"+
			", "+
			CREATEDATE+
			" TEXT"+")";
}

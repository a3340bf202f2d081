/*
 * Constants for the message table: type codes, read-status codes, origin codes, column names, the
 * CREATE TABLE statement and a content URI. MsgDBServer imports them statically to build its
 * queries and content values.
 */
package com.talbeza.doctor.db.msg;

import android.net.Uri;

public class MsgData {
	public static final int TYPE_SYS = 0;
	public static final int TYPE_CHAT = 1;
	public static final int TYPE_RECORD = 2;//用于与医生间的病历同步后消息提醒
	public static final int TYPE_DOC_INFO = 3;//用于医生信息同步后对应的消息列表状态修改
	public static final int TYPE_DOC_PATIENT = 4;//关于转发病例
	
	public static final int STATUS_UNREAD = 0;//未读
	public static final int STATUS_READ = 1;//已读
	
	/**
	 * These match the values stored in Msg.local and in the local column.
	 */
	public static final int SYS_CLOUD = 0;
	public static final int SYS_LOCAL = 1;
	
	public static final String TABLE_NAME = "T_Message";
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String FROM_UID = "fromUID";
	public static final String TO_UID = "toUID";
	public static final String STATUS = "status";
	public static final String READ_DATE = "readDate";
	public static final String OPERATE_DATE = "operateDate";
	public static final String LOCAL = "local";
	/**
	 * id is an integer primary key, so the id inserted from a Msg becomes the row key. fromUID and
	 * toUID are required. type defaults to 1 (TYPE_CHAT), status to 0 (STATUS_UNREAD) and local to
	 * 0.
	 */
	public static final String CREATE_TABLE = "create table " +
			TABLE_NAME + "(" +
			ID+" integer primary key, " +
			TYPE+" integer default 1, " +
			TITLE+" text, " +
			CONTENT+" text, " +
			FROM_UID+" integer not null, " +
			TO_UID+" integer not null, " +
			STATUS+" integer default 0, " +
			READ_DATE+" text, " +
			OPERATE_DATE+" text, " +
			LOCAL+" integer default 0" +
			");";
	
    public static final String AUTHORITY = "com.talbeza.doctor";  
    public static final Uri CONTENT_URI = Uri.parse(CONTENT + "://" + AUTHORITY + "/message");
}

/*
 * Defines SQLite table names, column names, and CREATE and DROP statements for six local tables:
 * news items, news categories, community categories, community items, pros items and product
 * categories. Each nested class implements BaseColumns, so its _ID column becomes an
 * auto-increment integer primary key. Each class builds its SQL as string constants from its own
 * name constants.
 */
package com.talbeza.doctor.circle;

import android.provider.BaseColumns;

public class HealTables {
	
    /**
     * A non-static inner class that holds only constants; callers read them through the class
     * name, such as Newslist.TABLENAME, with no instance needed.
     */
    public class Newslist implements BaseColumns {
		public static final String TABLENAME = "news";
		public static final String CHANNEL_ID = "channelID";
		public static final String TOPIC_ID = "topicID";
		public static final String TYPE = "type";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";
		public static final String PUBLISH_DATE = "publishDate";

		/**
		 * IF EXISTS lets this run on a database where the table was never created.
		 */
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		/**
		 * Builds CREATE TABLE IF NOT EXISTS news(_id INTEGER PRIMARY KEY AUTOINCREMENT, channelID
		 * INTEGER, ...). There is no unique constraint, so inserting the same topic twice adds two
		 * rows.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ TOPIC_ID + " INTEGER, "
				+ TYPE + " INTEGER, "
				+ TITLE + " TEXT, "
				+ SUMMARY + " TEXT, " 
				+ CONTENT + " TEXT, "
				+ PIC_URL + " TEXT, "
				+ REF_URL + " TEXT, "
				+ AUTHOR + " TEXT, "
				+ PUBLISH_DATE + " TEXT " 
				+ ")";
	}
    
    /**
     * Category layout of channel id, name and a data text column. NewsCateData writes only the id
     * and name, so data stays null.
     */
    public class NewsCategory implements BaseColumns{
		public static final String TABLENAME = "newscate";
		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";
		public static final String DATA = "data";
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ CHANNEL_NAME + " TEXT, "
				+ DATA + " TEXT "
				+ ")";
	}
    
    /**
     * Same layout as newscate, under the table name commcate.
     */
    public class CommunitryCategory implements BaseColumns{
		public static final String TABLENAME = "commcate";
		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";
		public static final String DATA = "data";
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ CHANNEL_NAME + " TEXT, "
				+ DATA + " TEXT "
				+ ")";
	}
    
    /**
     * Compared with news, drops the type column and adds INTEGER praiseCount and pindex columns.
     */
    public class Commlist implements BaseColumns {
		public static final String TABLENAME = "communitries";
		public static final String CHANNEL_ID = "channelID";
		public static final String TOPIC_ID = "topicID";
		public static final String PRAISE_COUNT = "praiseCount";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";
		public static final String PAGE_INDEX = "pindex";
		public static final String PUBLISH_DATE = "publishDate";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		/**
		 * Shared column names use the same strings as Newslist, so channelID, title and the others
		 * are spelled the same across tables.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ TOPIC_ID + " INTEGER, "
				+ PRAISE_COUNT + " INTEGER, "
				+ TITLE + " TEXT, "
				+ SUMMARY + " TEXT, " 
				+ CONTENT + " TEXT, "
				+ PIC_URL + " TEXT, "
				+ REF_URL + " TEXT, "
				+ AUTHOR + " TEXT, "
				+ PAGE_INDEX + " INTEGER, "
				+ PUBLISH_DATE + " TEXT " 
				+ ")";
	}
    
    /**
     * Same columns as communitries except praiseCount.
     */
    public class Prolist implements BaseColumns {
		public static final String TABLENAME = "pros";
		public static final String CHANNEL_ID = "channelID";
		public static final String TOPIC_ID = "topicID";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String CONTENT = "content";
		public static final String PIC_URL = "picUrl";
		public static final String REF_URL = "refUrl";
		public static final String AUTHOR = "author";
		public static final String PAGE_INDEX = "pindex";
		public static final String PUBLISH_DATE = "publishDate";

		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ TOPIC_ID + " INTEGER, "
				+ TITLE + " TEXT, "
				+ SUMMARY + " TEXT, " 
				+ CONTENT + " TEXT, "
				+ PIC_URL + " TEXT, "
				+ REF_URL + " TEXT, "
				+ AUTHOR + " TEXT, "
				+ PAGE_INDEX + " INTEGER, "
				+ PUBLISH_DATE + " TEXT " 
				+ ")";
	}
    
    /**
     * A third category table with the newscate layout, named procate.
     */
    public class ProductCategory implements BaseColumns{
		public static final String TABLENAME = "procate";
		public static final String CHANNEL_ID = "channelID";
		public static final String CHANNEL_NAME = "channelName";
		public static final String DATA = "data";
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + _ID +
				" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ CHANNEL_ID + " INTEGER, "
				+ CHANNEL_NAME + " TEXT, "
				+ DATA + " TEXT "
				+ ")";
	}
}

/*
 * Saves and reads User beans in the user table through the shared DBHelper. Each public method
 * opens the database, does its work and closes it before returning. The private insert maps one
 * bean into a reused ContentValues and inserts it, so one or many users share that path.
 */
package com.talbeza.doctor.db.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class UserNowServer {

	private static volatile UserNowServer instance;
	
	private DBHelper dbHelper;
	
	private UserNowServer(Context context){
		dbHelper = DBHelper.getInstance(context);
	}
	
	/**
	 * Double-checked locking on the volatile field: the first call builds the instance, and later
	 * contexts are ignored.
	 */
	public static UserNowServer getInstance(Context context) {
		if (instance == null)
			synchronized (MsgDBServer.class)
			{
				if (instance == null)
				{
					instance = new UserNowServer(context);
				}
			}
		return instance;
	}
	
	public void insertUser(User user){
		SQLiteDatabase database = dbHelper.opendb();
		ContentValues values =new ContentValues();
		insert(user, values, database);
		dbHelper.closedb();
	}
	
	/**
	 * Opens the database once for the whole list and reuses one ContentValues for every user.
	 */
	public void insertUser(List<User> users){
		SQLiteDatabase database = dbHelper.opendb();
		ContentValues values =new ContentValues();
		for(User user : users){
			insert(user, values, database);
		}
		dbHelper.closedb();
	}
	
	private void insert(User user,ContentValues values,SQLiteDatabase database){
		DBBeanUtils.createValues(values, user);
		// A user whose id already exists hits the primary key; SQLiteDatabase.insert then returns
		// -1 rather than throwing.
		database.insert(UserNowData.TABLE_NAME, null, values);
	}
	
	/**
	 * Returns null when no row has this id; the primary key allows at most one match.
	 */
	public User queryUserById(int id){
		SQLiteDatabase database = dbHelper.opendb();
		Cursor cursor = database.rawQuery("select * from "+UserNowData.TABLE_NAME+" where "+UserNowData.ID+"=?", new String[]{id+""});
		User user = null;
		if(cursor.moveToNext())
			user = DBBeanUtils.createBean(cursor, User.class);
		cursor.close();
		dbHelper.closedb();
		return user;
	}

	/**
	 * Returns an empty list, not null, when the table is empty.
	 */
	public List<User> queryAllUser() {
		SQLiteDatabase database = dbHelper.opendb();
		Cursor cursor = database.rawQuery("select * from "+UserNowData.TABLE_NAME, null);
		List<User> users = new ArrayList<User>();
		while(cursor.moveToNext()){
			users.add(DBBeanUtils.createBean(cursor, User.class));
		}
		cursor.close();
		dbHelper.closedb();
		return users;
	}

	public void deleteAll() {
		SQLiteDatabase database = dbHelper.opendb();
		database.delete(UserNowData.TABLE_NAME, null, null);
		dbHelper.closedb();
	}
	
}

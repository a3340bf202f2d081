/*
 * Reads and writes message rows in the T_Message table through the shared DBHelper, and tells
 * registered MsgObserver listeners about unread messages after a cloud sync. Each public method
 * opens the database with opendb, does its work and then calls closedb. The private and Part
 * helpers take a database the caller already opened, so batch methods can reuse one connection for
 * many rows. insertSingleMsg and createMsgBean map the same ten MsgData columns to and from Msg.
 * addMsgOnCloudTwo merges server messages into the table, marks older rows read and pushes the
 * resulting unread list to observers.
 */
package com.talbeza.doctor.db.msg;

import static com.talbeza.doctor.db.msg.MsgData.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.Observable;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.msg.UpdateMsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgDBServer extends Observable<MsgObserver>{
	private DBHelper dbHelper;
	/**
	 * volatile lets double-checked locking in getInstance publish a fully constructed instance to
	 * other threads.
	 */
	private static volatile MsgDBServer instance;
	private MsgDBServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}
	/**
	 * The context is used only on the first call; later calls ignore it and return the existing
	 * instance.
	 */
	public static MsgDBServer getInstance(Context context){
		if(instance == null){
			synchronized (MsgDBServer.class) {
				if(instance == null){
					instance = new MsgDBServer(context);
				}
			}
		}
		return instance;
	}
	/**************************插入**************************/
	public long insert(Msg m){
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		// Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails, for example
		// on a duplicate primary key.
		long r = insertSingleMsg(values, m, db);
		dbHelper.closedb();
		return r;
	}
	private long insertSingleMsg(ContentValues values,Msg m,SQLiteDatabase db){
		// Clearing first lets insertMsgs and addMsgOnCloudTwo reuse one ContentValues for every
		// row.
		values.clear();
		// The message id is written explicitly, so the table's primary key is the id carried by
		// the Msg.
		values.put(ID, m.getId());
		values.put(TYPE, m.getType());
		values.put(TITLE, m.getTitle());
		values.put(CONTENT, m.getContent());
		values.put(FROM_UID, m.getFromUID());
		values.put(TO_UID, m.getToUID());
		values.put(STATUS, m.getStatus());
		values.put(READ_DATE, m.getReadDate());
		values.put(OPERATE_DATE, m.getOperateDate());
		values.put(LOCAL, m.getLocal());
		long r = db.insert(TABLE_NAME, null, values);
		return r;
	}
	/**
	 * Counts rows with a positive row id and returns true only if every row was inserted. An empty
	 * list gives 0 == 0, which is true. Rows are inserted one at a time without a transaction, so
	 * a failure does not undo the earlier rows or stop the later ones.
	 */
	public boolean insertMsgs(List<Msg> msgs){
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		int r = 0;
		for(Msg m : msgs){
			long rows = insertSingleMsg(values, m, db);
			if(rows > 0){
				r++;
			}
		}
		dbHelper.closedb();
		return r == msgs.size() ? true : false;
	}
	/**************************查询**************************/
	public Msg query(int id){
		SQLiteDatabase db = dbHelper.opendb();
		Msg msg = queryByIdPart(id, db);
		dbHelper.closedb();
		return msg;
	}
	private Msg queryByIdPart(int id,SQLiteDatabase db){
		Msg m = null;
		// The id is bound as a string parameter; only the first matching row is read, and the
		// method returns null when none matches.
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+ID+"=?", new String[]{id+""});
		if(cursor.moveToNext()){
			m = createMsgBean(cursor);
		}
		cursor.close();
		return m;
	}
	/**获取与指定医生最新的一条消息*/
	public Msg queryRecent(int toUID,int fromUID){
		SQLiteDatabase db = dbHelper.opendb();
		Msg m = null;
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+TO_UID+"=? and "+FROM_UID+"=? and ("+TYPE+"=? or "+TYPE+"=?) order by "+ID+" desc", new String[]{toUID+"",fromUID+"",TYPE_CHAT+"",TYPE_RECORD+""});
		if(cursor.moveToNext()){
			m = createMsgBean(cursor);
		}
		cursor.close();
		dbHelper.closedb();
		return m;
	}
	/**
	 * Uses the caller's open database and neither opens nor closes it, so addMsgOnCloudTwo can
	 * call it before its own closedb.
	 */
	public List<Msg> queryUnreadMsgsPart(SQLiteDatabase db,int toUID){
		List<Msg> datas = new ArrayList<>();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+STATUS+"=? and "+TO_UID+"=?", new String[]{STATUS_UNREAD+"",toUID+""});
		while(cursor.moveToNext()){
			datas.add(createMsgBean(cursor));
		}
		cursor.close();
		return datas;
	}
	public List<Msg> queryUnreadMsgsByToUID(int toUID){
		SQLiteDatabase db = dbHelper.opendb();
		List<Msg> datas = new ArrayList<>();
		// Same query as queryUnreadMsgsPart, but this method manages its own connection; no order
		// is given, so row order is whatever SQLite returns.
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+STATUS+"=? and "+TO_UID+"=?", new String[]{STATUS_UNREAD+"",toUID+""});
		while(cursor.moveToNext()){
			datas.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return datas;
	}
	public List<Msg> queryUnreadMsgsByToUIDAndFromUID(int toUID,int fromUID){
		SQLiteDatabase db = dbHelper.opendb();
		List<Msg> datas = new ArrayList<>();
		// Newest first by id.
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+STATUS+"=? and "+TO_UID+"=? and "+FROM_UID+"=? ORDER BY "+ID+" DESC", new String[]{STATUS_UNREAD+"",toUID+"",fromUID+""});
		while(cursor.moveToNext()){
			datas.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return datas;
	}
	public List<Msg> queryUnreadSysMsgsByToUID(int toUID){
		SQLiteDatabase db = dbHelper.opendb();
		List<Msg> datas = new ArrayList<>();
		// Unread system, doctor-info and doctor-patient messages for toUID, in ascending id order.
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where ("+TYPE+"=? or "+TYPE+"=? or "+TYPE+"=?) and "+TO_UID+"=? and "+STATUS+"=? order by "+ID, new String[]{TYPE_SYS+"",TYPE_DOC_INFO+"",TYPE_DOC_PATIENT+"",toUID+"",STATUS_UNREAD+""});
		while(cursor.moveToNext()){
			datas.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return datas;
	}
	/**************************删除**************************/
	public int delete(int id){
		// Returns the number of deleted rows, which is 0 when the id does not exist.
		int r = dbHelper.opendb().delete(TABLE_NAME, ID+"=?", new String[]{id+""});
		dbHelper.closedb();
		return r;
	}
	public int deleteAll(){
		// A null where clause deletes every row; the count of removed rows is returned.
		int r = dbHelper.opendb().delete(TABLE_NAME, null, null);
		dbHelper.closedb();
		return r;
	}
	/**************************更新**************************/
	public boolean updateReadStatusPart(ContentValues values,int id,SQLiteDatabase db,int status){
		values.clear();
		values.put(STATUS, status);
		int rows = db.update(TABLE_NAME, values, ID+"=?", new String[]{id+""});
		return rows > 0;
	}
	public boolean updateReadStatusList(List<Msg> msgs){
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		// An empty list starts and stays false, so it reports failure.
		boolean r = !msgs.isEmpty();
		for(Msg m : msgs){
			// The call is placed before && r so it still runs after an earlier failure; with r
			// first, short-circuiting would skip the remaining updates. Every message is set to
			// read whatever its current status.
			r = updateReadStatusPart(values, m.getId(), db, STATUS_READ) && r;
		}
		dbHelper.closedb();
		return r;
	}
	public boolean updateReadStatus(int id,int status){
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		boolean r = updateReadStatusPart(values, id, db, status);
		dbHelper.closedb();
		return r;
	}
	/************************查询，共用方法*****************************/
	private Msg createMsgBean(Cursor cursor){
		int id = cursor.getInt(cursor.getColumnIndex(ID));
		int type = cursor.getInt(cursor.getColumnIndex(TYPE));
		String title = cursor.getString(cursor.getColumnIndex(TITLE));
		String content = cursor.getString(cursor.getColumnIndex(CONTENT));
		int fromUID = cursor.getInt(cursor.getColumnIndex(FROM_UID));
		int toUID = cursor.getInt(cursor.getColumnIndex(TO_UID));
		int status = cursor.getInt(cursor.getColumnIndex(STATUS));
		String readDate = cursor.getString(cursor.getColumnIndex(READ_DATE));
		String operateDate = cursor.getString(cursor.getColumnIndex(OPERATE_DATE));
		int local = cursor.getInt(cursor.getColumnIndex(LOCAL));
		Msg msg = new Msg(id, type, title, content, fromUID, toUID, status, readDate, operateDate,local);
		return msg;
	}
	public List<Msg> queryBetweenDate(String startDate,String endDate,int toUID){
		List<Msg> mbs = new ArrayList<>();
		SQLiteDatabase db = dbHelper.opendb();
		// Both bounds are inclusive, and operateDate is a text column, so the comparison is a
		// string comparison.
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+TO_UID+"=? and "+OPERATE_DATE+" between ? and ?", new String[]{toUID+"",startDate,endDate});
		while(cursor.moveToNext()){
			mbs.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return mbs;
	}
	public List<Msg> queryAll(){
		List<Msg> mbs = new ArrayList<>();
		SQLiteDatabase db = dbHelper.opendb();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME, null);
		while(cursor.moveToNext()){
			mbs.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return mbs;
	}
	/**聊天记录列表*/
	public List<Msg> queryChatHistoryByID(int id,int toUID,int fromUID,int number){
		List<Msg> chatHistory = new ArrayList<>();
		SQLiteDatabase db = dbHelper.opendb();
		Cursor cursor = null;
		if(id > 0){
			cursor = db.rawQuery("select * from "+TABLE_NAME+
					" where (("+TO_UID+"=? and "+FROM_UID+"=?) or ("+TO_UID+"=? and "+FROM_UID+"=?)) and "+ID+"<?"+" and ("+TYPE+"=? or "+TYPE+"=?) "+
					" order by "+ID+" desc limit ?", 
					new String[]{toUID+"",fromUID+"",fromUID+"",toUID+"",id+"",TYPE_CHAT+"",TYPE_RECORD+"",number+""});
		}else{
			cursor = db.rawQuery("select * from "+TABLE_NAME+" where (("+TO_UID+"=? and "+FROM_UID+"=?) or ("+TO_UID+"=? and "+FROM_UID+"=?)) and ("+TYPE+"=? or "+TYPE+"=?) "+
					" order by "+ID+" desc limit ?",
					new String[]{toUID+"",fromUID+"",fromUID+"",toUID+"",TYPE_CHAT+"",TYPE_RECORD+"",number+""});
		}
		while(cursor.moveToNext()){
			chatHistory.add(createMsgBean(cursor));
		}
		cursor.close();
		dbHelper.closedb();
		return chatHistory;
	}
	/*****************************与云同步*****************************/
	public UpdateMsgBean addMsgOnCloudTwo(List<Msg> msgs,int toUID){
		boolean updatedocinfo = false;
		boolean updatederecord = false;
		//需要通知聊天室显示已读的消息
		List<Msg> readMsgsNtfs = new ArrayList<>();
		List<Msg> unreadMsgs = null;
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		// min starts at the first message's id and is lowered in the loop. An empty list leaves it
		// at 0, which skips the bulk update below.
		int min = msgs.isEmpty() ? 0 : msgs.get(0).getId();
		for(Msg cmsg : msgs){
			min = Math.min(min, cmsg.getId());
			// Whether the id already exists locally decides between inserting and comparing
			// statuses.
			Msg lmsg = queryByIdPart(cmsg.getId(), db);
			if(lmsg == null){
				// These flags are set only for messages newly inserted in this sync.
				if(cmsg.getType() == TYPE_DOC_INFO){
					updatedocinfo = true;
				}
				if(cmsg.getType() == TYPE_DOC_PATIENT){
					updatederecord = true;
				}
				Log.e("Test", "msg:title:"+cmsg.getTitle());
				insertSingleMsg(values, cmsg, db);
			}else{
				// The server still has the message as unread but the local copy is read, so it is
				// reported back; the local row is not changed.
				if(cmsg.getStatus() == STATUS_UNREAD && lmsg.getStatus() == STATUS_READ){
					readMsgsNtfs.add(cmsg);
				}
			}
		}
		//将id小于min的本地消息标记为已读
		if(min != 0){
			values.clear();
			values.put(STATUS, STATUS_READ);
			db.update(TABLE_NAME, values, ID+"<?", new String[]{min+""});
		}
		// The unread list is read on the same connection before it closes, so it includes this
		// sync's inserts and updates.
		unreadMsgs = queryUnreadMsgsPart(db,toUID);
		dbHelper.closedb();
		// Observers are called on the calling thread after the database is closed.
		for(MsgObserver observer : mObservers){
			observer.update(unreadMsgs);
		}
		return new UpdateMsgBean(updatedocinfo, updatederecord, readMsgsNtfs);
	}
}

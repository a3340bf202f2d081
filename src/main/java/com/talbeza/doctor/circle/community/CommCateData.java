/*
 * Stores community category tabs, each an id and a name, in the commcate SQLite table.
 * CommunitryCategoryRequest replaces the table with clearAllData followed by addTabCates after a
 * download. CommunitryCategoryLoader reads it back with loadCommCate when there is no network.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CommCateData {
	private static final String TABLE_COMM_CATE = "commcate";
	private static final String KEY_COMM_ID = "channelID";
	private static final String KEY_COMM_NAME = "channelName";

	/**
	 * Returns null, not an empty list, when the table has no rows or the query throws. Rows come
	 * in the order SQLite returns them, since no ORDER BY is given.
	 */
	public static ArrayList<TabCategory> loadCommCate(Context context) {
		Cursor c = null;
		ArrayList<TabCategory> comms = null;
		try {
			SQLiteDatabase mDb = DBHelper.getReadDatabase(context);
			c = mDb.query(TABLE_COMM_CATE, new String[] { KEY_COMM_ID,
							KEY_COMM_NAME }, null, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				comms = new ArrayList<TabCategory>();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					int catId = c.getInt(c.getColumnIndex(KEY_COMM_ID));
					String catName = c.getString(c.getColumnIndex(KEY_COMM_NAME));
					TabCategory comm = new TabCategory();
					comm.setId(catId);
					comm.setName(catName);
					comms.add(comm);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so a read error does not leak it.
			if (c != null) {
				c.close();
			}
		}
		return comms;
	}
	/**
	 * Inserts every category inside one transaction. If any insert throws, for example bindString
	 * given a null name, setTransactionSuccessful is skipped and endTransaction rolls back all
	 * rows from this call. Nothing is deleted first.
	 */
	public static void addTabCates(Context context,
			List<TabCategory> mLatestCates) {
		SQLiteDatabase mDb = DBHelper.getWriteDb(context);
		SQLiteStatement sql = null;
		try {
			mDb.beginTransaction();
			sql = mDb.compileStatement("INSERT INTO "
					+ TABLE_COMM_CATE + " (" + KEY_COMM_ID + "," + KEY_COMM_NAME
					+ ") VALUES(?,?)");
			for (int i = 0; i < mLatestCates.size(); ++i) {
				TabCategory cat = mLatestCates.get(i);
				// Clears the previous row's values before binding the next ones on the reused
				// statement.
				sql.clearBindings();
				sql.bindLong(1, cat.getId());
				sql.bindString(2, cat.getName());
				sql.executeInsert();
			}
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sql != null) {
				sql.close();
			}
			if (mDb != null) {
				mDb.endTransaction();
			}
		}
	}
	/**
	 * Runs as a single statement outside any transaction, and deletes every category.
	 */
	public static void clearAllData(Context context){
		SQLiteDatabase mDb=DBHelper.getWriteDb(context);
		mDb.execSQL("delete from "+TABLE_COMM_CATE);
	}
}

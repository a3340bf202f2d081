/*
 * Caches community topic lists in the communitries table, keyed by channel id and page index, so a
 * page can be shown without the network. addCommunitys writes one page tagged with both keys.
 * loadCommListByPageIndex reads back the rows that match both keys. The two clear methods delete
 * rows by channel or delete everything. CommunitiesLoader reads from here when HttpOperation
 * reports no network.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CommListData {
	private static final String TABLE_COMM = "communitries";
	private static final String KEY_COMM_ID = "topicID";
	private static final String KEY_COMM_AUTHOR = "author";
	private static final String KEY_COMM_CONTETN = "content";
	private static final String KEY_COMM_PIC_URL = "picUrl";
	private static final String KEY_COMM_DATE = "publishDate";
	private static final String KEY_COMM_PRAISE_COUNT = "praiseCount";
	private static final String KEY_COMM_TITLE = "title";
	private static final String KEY_COMM_INDEX = "pindex";
	private static final String KEY_COMM_CHANNELID = "channelID";

	/**
	 * The parameter order is (context, pindex, channelID). Returns null when no rows match or the
	 * query fails. If reading a row throws, the rows read so far are returned. No ORDER BY is
	 * given, so row order is whatever SQLite returns.
	 */
	public static ArrayList<Community> loadCommListByPageIndex(
			Context context, int pindex,int channelID) {
		ArrayList<Community> comms = null;
		Cursor c = null;
		try {
			SQLiteDatabase mDb = DBHelper.getReadDatabase(context);
			// Passing null for the columns selects every column. Both keys are bound as strings.
			c = mDb.query(TABLE_COMM, null, KEY_COMM_CHANNELID+"=? and " + KEY_COMM_INDEX + "=?",
					new String[] {String.valueOf(channelID),String.valueOf(pindex)}, null, null, null);
			if (c != null&&c.getCount()>0) {
				comms = new ArrayList<Community>();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String author = c.getString(c.getColumnIndex(KEY_COMM_AUTHOR));
					String content = c.getString(c.getColumnIndex(KEY_COMM_CONTETN));
					String picUrl = c.getString(c.getColumnIndex(KEY_COMM_PIC_URL));
					String date = c.getString(c.getColumnIndex(KEY_COMM_DATE));
					String title = c.getString(c.getColumnIndex(KEY_COMM_TITLE));
					int id = c.getInt(c.getColumnIndex(KEY_COMM_ID));
					int praiseCount = c.getInt(c.getColumnIndex(KEY_COMM_PRAISE_COUNT));
					Community comm = new Community();
					comm.setTopicID(id);
					comm.setAuthor(author);
					comm.setContent(content);
					comm.setPicUrl(picUrl);
					comm.setPublishDate(date);
					comm.setPraiseCount(praiseCount);
					comm.setTitle(title);
					comms.add(comm);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return comms;
	}
	/**
	 * The channel id and page index come from the arguments, so every topic in the list is stored
	 * under the same pair. Existing rows are not removed, so replacing a page needs
	 * clearDataByChannelId first. A null string field makes bindString throw, which rolls back the
	 * whole page.
	 */
	public static void addCommunitys(Context context,
			List<Community> mCommunitys, int channelID, int pageIndex) {
		SQLiteDatabase mDb = DBHelper.getWriteDb(context);
		SQLiteStatement sql = null;
		try {
			mDb.beginTransaction();
			sql = mDb.compileStatement("INSERT INTO "
					+ TABLE_COMM + " (" + KEY_COMM_CHANNELID + "," 
					+ KEY_COMM_AUTHOR + "," + KEY_COMM_CONTETN + 
					"," + KEY_COMM_PIC_URL + "," + KEY_COMM_DATE + 
					"," + KEY_COMM_PRAISE_COUNT + "," + KEY_COMM_TITLE + 
					"," + KEY_COMM_INDEX + "," + KEY_COMM_ID+ ") VALUES(?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < mCommunitys.size(); ++i) {
				Community communitry = mCommunitys.get(i);
				// Placeholders follow the column list above: 1 is the channel, 8 is the page index
				// and 9 is the topic id.
				sql.clearBindings();
				sql.bindLong(1, channelID);
				sql.bindString(2, communitry.getAuthor());
				sql.bindString(3, communitry.getContent());
				sql.bindString(4, communitry.getPicUrl());
				sql.bindString(5, communitry.getPublishDate());
				sql.bindLong(6, communitry.getPraiseCount());
				sql.bindString(7, communitry.getTitle());
				sql.bindLong(8, pageIndex);
				sql.bindLong(9, communitry.getTopicID());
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
	 * Deletes the rows of every channel and page.
	 */
	public static void clearAllData(Context context) {
		SQLiteDatabase mDb = DBHelper.getWriteDb(context);
		mDb.execSQL("delete from " + TABLE_COMM);
	}
	/**
	 * Deletes every page stored for one channel and leaves other channels untouched.
	 */
	public static void clearDataByChannelId(Context context,int channelID) {
		SQLiteDatabase mDb = DBHelper.getWriteDb(context);
		mDb.delete(TABLE_COMM, KEY_COMM_CHANNELID+"=?", new String[]{String.valueOf(channelID)});
	}
}

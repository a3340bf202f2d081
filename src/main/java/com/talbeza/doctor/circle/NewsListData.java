/*
 * Reads and writes cached News rows in the SQLite table news through DBHelper, keyed by channel
 * id. loadNewsListByPublicDate rebuilds News objects from every row of one channel, and
 * addTabCates inserts a batch in a single transaction. The two clear methods delete either all
 * rows or one channel's rows. NewsLoader uses the read path when the device is offline.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsListData {

	/**
	 * Returns null when the channel has no rows or the query throws, so callers never get an empty
	 * list. Otherwise it returns one News per row in the order the cursor yields, since no orderBy
	 * is passed.
	 */
	public static ArrayList<News> loadNewsListByPublicDate(Context paramContext, int channelId) {
		Cursor localCursor = null;
		ArrayList<News> localArrayList = null;
		try {
			// The int channel id is concatenated into the selection, e.g. "channelID=3", with no
			// bound arguments.
			localCursor = DBHelper.getReadDatabase(paramContext).query("news",
					null, "channelID" + "=" + channelId, null, null,
					null, null);
			if ((localCursor != null) && (localCursor.getCount() > 0)) {
				localArrayList = new ArrayList<News>();
				localCursor.moveToFirst();
				// Each pass reads the current row and then moves on; the loop ends once moveToNext
				// steps past the last row.
				do {
					if (localCursor.isAfterLast())
						break;
					int type = localCursor.getInt(localCursor.getColumnIndex("type"));
					String author = localCursor.getString(localCursor.getColumnIndex("author"));
					String content = localCursor.getString(localCursor.getColumnIndex("content"));
					String picUrl = localCursor.getString(localCursor.getColumnIndex("picUrl"));
					String publishDate = localCursor.getString(localCursor.getColumnIndex("publishDate"));
					String refUrl = localCursor.getString(localCursor.getColumnIndex("refUrl"));
					String summary = localCursor.getString(localCursor.getColumnIndex("summary"));
					String title = localCursor.getString(localCursor.getColumnIndex("title"));
					int topicID = localCursor.getInt(localCursor.getColumnIndex("topicID"));
					News localEntry = new News();
					localEntry.setTopicID(topicID);
					localEntry.setAuthor(author);
					localEntry.setContent(content);
					localEntry.setPicUrl(picUrl);
					localEntry.setPublishDate(publishDate);
					localEntry.setRefUrl(refUrl);
					localEntry.setSummary(summary);
					localEntry.setTitle(title);
					localEntry.setType(type);
					localArrayList.add(localEntry);
					localCursor.moveToNext();
				} while (true);
			}
			// The cursor is closed on both the normal path and the exception path.
			if(localCursor!=null){
				localCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(localCursor!=null){
				localCursor.close();
			}
		}
		return localArrayList;
	}

	/**
	 * All rows go in one transaction and are committed only if the loop finishes and
	 * setTransactionSuccessful runs. Any exception is printed, and endTransaction then rolls back
	 * the whole batch. Every row gets channelId in the first column, whatever the News holds.
	 */
	public static void addTabCates(Context paramContext, List<News> list, int channelId) {
		SQLiteDatabase localSQLiteDatabase = DBHelper.getWriteDb(paramContext);
		SQLiteStatement localSQLiteStatement = null;
		try {
			localSQLiteDatabase.beginTransaction();
			localSQLiteStatement = localSQLiteDatabase.compileStatement(
					"INSERT INTO " + "news" + " (" + "channelID" + "," + "author" + ","+ "content" + "," + "picUrl" + ","
							+ "publishDate" + "," + "refUrl" + "," + "summary"+ "," +"title"+","+"type"+","+"topicID" + ")"
							+ " VALUES(?,?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < list.size(); i++) {
				News localEntry = list.get(i);
				// Clears the previous row's values before all ten placeholders are bound again.
				localSQLiteStatement.clearBindings();
				localSQLiteStatement.bindLong(1, channelId);
				// bindObjectToProgram binds a null value as SQL NULL. bindString below rejects
				// null, so a News without a title ends the loop and rolls back the batch.
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 2, localEntry.getAuthor());
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 3, localEntry.getContent());
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 4, localEntry.getPicUrl());
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 5, localEntry.getPublishDate());
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 6, localEntry.getRefUrl());
				DatabaseUtils.bindObjectToProgram(localSQLiteStatement, 7, localEntry.getSummary());
				localSQLiteStatement.bindString(8, localEntry.getTitle());
				localSQLiteStatement.bindLong(9, localEntry.getType());
				localSQLiteStatement.bindLong(10, localEntry.getTopicID());
				localSQLiteStatement.executeInsert();
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (localSQLiteStatement != null) {
				localSQLiteStatement.close();
			}
			if (localSQLiteDatabase != null) {
				localSQLiteDatabase.endTransaction();
			}
		}
	}

	public static void clearAllData(Context paramContext) {
		// Deletes every cached row of every channel.
		DBHelper.getWriteDb(paramContext).execSQL("delete from " + "news");
	}

	public static void clearDataByChannelId(Context paramContext, int channelId) {
		SQLiteDatabase localSQLiteDatabase = DBHelper.getWriteDb(paramContext);
		String[] arrayOfString = new String[1];
		arrayOfString[0] = String.valueOf(channelId);
		 // The channel id is passed as a bound argument here rather than concatenated.
		 localSQLiteDatabase.delete("news", "channelID" + "=?", arrayOfString);
	}

}

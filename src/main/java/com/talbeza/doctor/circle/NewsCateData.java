/*
 * Reads and writes the news category table through DBHelper. Loading returns id and name pairs,
 * adding inserts a list in one transaction, and clearing deletes every row. After a successful
 * fetch, NewsCategoryRequest clears and then adds; the loader reads the table back when offline.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.doctor.circle.HealTables.NewsCategory;
import com.talbeza.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsCateData {
	
	public static ArrayList<TabCategory> loadNewsCate(Context cxt){
		Cursor cur = null;
		// Stays null when the table is empty, so callers get null rather than an empty list.
		ArrayList<TabCategory> cates = null;
        try {
        	SQLiteDatabase dB = DBHelper.getReadDatabase(cxt);
        	cur = dB.query(NewsCategory.TABLENAME, new String[] { NewsCategory.CHANNEL_ID, NewsCategory.CHANNEL_NAME},  null, null, null, null, null);
            
        	if(cur != null && cur.getCount() > 0){
        		cates = new ArrayList<TabCategory>();
        		for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()){
        			int id = cur.getInt(cur.getColumnIndex(NewsCategory.CHANNEL_ID));
        			String name = cur.getString(cur.getColumnIndex(NewsCategory.CHANNEL_NAME));
        			TabCategory cate = new TabCategory();
        			cate.setId(id);
        			cate.setName(name);
        			cates.add(cate);
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	// On an error, returns whatever was read so far, possibly a partial list or null. The
        	// finally block still closes the cursor.
        	return cates;
        } finally {
            if (cur != null) {
            	cur.close();
            }
        }
        return cates;
	}
	
	public static void addTabCates(Context cxt, List<TabCategory> tabCategories){
        SQLiteDatabase dB = DBHelper.getWriteDb(cxt);
		SQLiteStatement stat = null;
		try {
			dB.beginTransaction();
			// One compiled statement is reused for every row, with its bindings cleared on each
			// pass.
			stat = dB.compileStatement("INSERT INTO " + NewsCategory.TABLENAME 
					+ " (" + NewsCategory.CHANNEL_ID + "," + NewsCategory.CHANNEL_NAME + ")" + " VALUES(?,?)");
			for(int i=0; i<tabCategories.size(); ++i){
				TabCategory tabCategory = tabCategories.get(i);
				stat.clearBindings();
				stat.bindLong(1, tabCategory.getId());
				stat.bindString(2, tabCategory.getName());
				stat.executeInsert();
			}
			// Reached only if every insert succeeded; otherwise endTransaction rolls back all the
			// rows.
			dB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stat != null){
				stat.close();
			}
			if(dB != null){
				dB.endTransaction();
			}
		}
		
	}
	
	public static void clearAllData(Context cxt){
		SQLiteDatabase dB = DBHelper.getWriteDb(cxt);
		// Runs in its own statement, outside the insert transaction, so if a later addTabCates
		// fails the table stays empty.
		dB.execSQL("delete from " + NewsCategory.TABLENAME);
	}
}

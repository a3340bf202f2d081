/*
 * Stores dictionary entries in SQLite as a singleton over the shared DBHelper, and opens and
 * closes the database inside each call. Entries are written in bulk, read by title in seqNo order
 * or by title plus code number, and deleted by the URL id they came from. Beans and rows convert
 * through DBBeanUtils.
 */
package com.talbeza.doctor.db.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class DictServer {

    private DBHelper dbHelper;
    
    private DictServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    private volatile static DictServer instance;

    public static DictServer getInstance(Context context) {
        if(instance == null){
            // Uses the same MsgDBServer class lock as UrlCacheServer.
            synchronized (MsgDBServer.class) {
                if(instance == null){
                    instance = new DictServer(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * One ContentValues object is filled again for each entry and inserted before the next one. An
     * empty list only opens and closes the database.
     */
    public void insert(List<Dictionary> dictionaries){
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        for(Dictionary dictionary : dictionaries){
            DBBeanUtils.createValues(values, dictionary);
            database.insert(DictData.TABLE_NAME, null, values);
        }
        dbHelper.closedb();
    }
    
    /**
     * Entries sharing a title come back sorted by seqNo.
     */
    public List<Dictionary> queryByTitle(String codeTitle){
        String sql = "select * from " + DictData.TABLE_NAME +" WHERE " 
                + DictData.CODE_TITLE + "=? " + "ORDER BY " + DictData.SEQ_NO;
        return query(sql, new String[]{codeTitle});
    }
    
    /**
     * Returns the codeName of the first matching row, or null when none matches. With no ORDER BY,
     * SQLite decides which row comes first if several match.
     */
    public String queryCodeName(String codeTitle, String codeNo){
        String sql = "select * from " + DictData.TABLE_NAME +" WHERE " 
                + DictData.CODE_TITLE + "=? " + "and " + DictData.CODE_NO + "=?";
        List<Dictionary> list = query(sql, new String[]{codeTitle, codeNo});
        if(list == null || list.isEmpty())
            return null;
        return list.get(0).getCodeName();
    }
    
    /**
     * Every call opens and closes the database itself, so it must not run inside another method's
     * open call.
     */
    public List<Dictionary> query(String sql, String[] args){
        SQLiteDatabase database = dbHelper.opendb();
        List<Dictionary> dictionaryList = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        Dictionary dictionary;
        while(cursor.moveToNext()){
            dictionary = DBBeanUtils.createBean(cursor, Dictionary.class);
            dictionaryList.add(dictionary);
        }
        cursor.close();
        dbHelper.closedb();
        return dictionaryList;
    }
    
    /**
     * The int urlId is turned into a string so it can be a bound selection argument.
     */
    public void deleteByUrl(int urlId){
        delete(DictData.URL_ID + "=?", new String[]{"" + urlId});
    }
    
    /**
     * A null whereClause makes SQLiteDatabase.delete remove every row in the table.
     */
    public void delete(String whereClause, String[] args){
        SQLiteDatabase database = dbHelper.opendb();
        database.delete(DictData.TABLE_NAME, whereClause, args);
        dbHelper.closedb();
    }
}

/*
 * Reads and writes the URL cache table as a singleton over the shared DBHelper. Each public method
 * opens the database, does its work and closes it before returning, so no handle stays open
 * between calls. Rows and UrlCache beans convert both ways through DBBeanUtils. ovdue marks cached
 * rows stale by writing 0 into overdue and leaves them in the table.
 */
package com.talbeza.doctor.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describle:URL缓存服务
 */
public class UrlCacheServer {
    
    private DBHelper dbHelper;
    
    private UrlCacheServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }


    /**
     * volatile makes sure a thread that sees a non-null instance outside the lock also sees it
     * fully built.
     */
    private volatile static UrlCacheServer instance;

    /**
     * Only the context given on the first call is used; later contexts are ignored.
     */
    public static UrlCacheServer getInstance(Context context) {
        if(instance == null){
            // The lock is MsgDBServer's class object, the same one DictServer's getInstance uses,
            // so the two singletons never start at the same time.
            synchronized (MsgDBServer.class) {
                if(instance == null){
                    instance = new UrlCacheServer(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 插入更新表
     * @param urlCache  表对象
     */
    public void insert(UrlCache urlCache){
        SQLiteDatabase database = dbHelper.opendb();
        ContentValues values = new ContentValues();
        insertInside(urlCache, values, database);
        dbHelper.closedb();
    }
    
    private long insertInside(UrlCache urlCache, ContentValues values, SQLiteDatabase database){
        // Clearing first keeps keys from an earlier use of the passed ContentValues out of this
        // row. SQLiteDatabase.insert returns the new row id, or -1 on error.
        values.clear();
        DBBeanUtils.createValues(values, urlCache);
        return database.insert(UrlCacheData.TABLE_NAME, null, values);
    }
    
    /**
     * The caller supplies the full SQL and its arguments. When nothing matches, the result is an
     * empty list, not null.
     */
    public List<UrlCache> query(String sql,String[] selectionArgs){
        SQLiteDatabase database = dbHelper.opendb();
        List<UrlCache> urlCaches = new ArrayList<>();
        UrlCache cache = null;
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            cache = createUrlCacheInside(cursor);
            urlCaches.add(cache);
        }
        cursor.close();
        dbHelper.closedb();
        return urlCaches;
    }

    private UrlCache createUrlCacheInside(Cursor cursor) {
        return DBBeanUtils.createBean(cursor, UrlCache.class);
    }
    
    /**
     * 将数据置过期
     */
    public void ovdue(String url,String params){
        String[] selectionArgs = new String[]{url,params};
        SQLiteDatabase database = dbHelper.opendb();
        List<UrlCache> urlCaches = new ArrayList<>();
        // Both url and params must match exactly.
        String sql = "select * from " + UrlCacheData.TABLE_NAME+" where url=? and params=?"+" order by _id desc";
        Cursor cursor = database.rawQuery(sql,selectionArgs);
        while(cursor.moveToNext()){
            UrlCache bean = createUrlCacheInside(cursor);
            urlCaches.add(bean);
        }
        cursor.close();
        // All matching rows are read and the cursor is closed before any update runs. Each row is
        // then updated by its own _id, and no match means no update.
        for(UrlCache bean : urlCaches){
            ContentValues values = new ContentValues();
            // 0 means expired, by the meaning of OVERDUE in UrlCacheData.
            values.put(UrlCacheData.OVERDUE, 0);
            String whereCause = UrlCacheData._ID+"=?";
            String[] whereArgs = new String[]{""+bean.get_id()};
            database.update(UrlCacheData.TABLE_NAME, values, whereCause, whereArgs);
        }
        dbHelper.closedb();
    }
}

/*
 * Stores cached server responses as UrlCache rows in T_urlcache through one process-wide instance
 * backed by the shared DBHelper. Each method wraps its work in opendb and closedb so the
 * connection count stays balanced, and isOverdue judges freshness from the newest row for a url
 * and params.
 */
package com.talbeza.doctor.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

public class BaseDBServer {
    private static volatile BaseDBServer instance;
    private DBHelper dbHelper;

    private BaseDBServer(Context context) {
        this.dbHelper = DBHelper.getInstance(context);
    }

    public static BaseDBServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new BaseDBServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询URL缓存信息
     *
     * @param url    url路径
     * @param params 参数
     * @return 最新的缓存记录，没有时为 null
     */
    public UrlCache queryUrl(String url, String params) {
        SQLiteDatabase db = dbHelper.opendb();
        // Newest _id first, because insert never replaces older rows for the same url and params.
        Cursor cursor = db.query(
                "T_urlcache",
                null,
                "url=? AND params=?",
                new String[]{url, params},
                null,
                null,
                "_id DESC");
        UrlCache bean;
        if (cursor.moveToNext()) {
            bean = DBBeanUtils.createBean(cursor, UrlCache.class);
        } else {
            bean = null;
        }
        cursor.close();
        dbHelper.closedb();
        return bean;
    }

    public UrlCache queryUrl(String url) {
        return queryUrl(url, "");
    }

    /**
     * 缓存信息是否过期
     *
     * @return true 过期，false 不过期
     */
    public boolean isOverdue(String url, String params) {
        UrlCache cache = queryUrl(url, params);
        // With overdue 1000, now 5000 and cacheTime 3000 the gap is 4000, above 3000, so the cache
        // counts as overdue; the absolute value makes a stamp that far in the future count too.
        return cache == null || Math.abs(cache.getOverdue() - System.currentTimeMillis()) > cache.getCacheTime();
    }

    /**
     * 更新过期时间、缓存数据和缓存时长
     */
    public void updatNew(UrlCache cache) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        cv.put("overdue", cache.getOverdue());
        cv.put("json", cache.getJson());
        cv.put("cacheTime", cache.getCacheTime());
        // Matches by _id, so the cache must come from queryUrl to carry the row id; url and params
        // stay unchanged.
        db.update("T_urlcache", cv, "_id=?",
                new String[]{cache.get_id() + ""});
        dbHelper.closedb();
    }

    public void insert(UrlCache cache) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        DBBeanUtils.createValues(cv, cache);
        // Dropping _id lets AUTOINCREMENT assign a fresh key instead of reusing the bean's value.
        cv.remove("_id");
        db.insert("T_urlcache", null, cv);
        dbHelper.closedb();
    }
}

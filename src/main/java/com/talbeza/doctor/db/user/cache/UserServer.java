/*
 * Stores and reads cached user records in the T_usercache table through one shared instance. Each
 * public method opens the database from DBHelper, runs its SQL and closes it before returning.
 * queryInside runs on a handle that is already open, so several statements can share one open.
 * DBBeanUtils converts rows to ContentValues and back into UserCache objects. The type column
 * marks the current user: insertNowUser and deleteDuplication demote every TYPE_NOW row before
 * acting, clearNowUser only demotes, and queryNowUser reads one back.
 */
package com.talbeza.doctor.db.user.cache;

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
 *
 * @Description: 用户数据库管理类
 */
public class UserServer {

    private DBHelper dbHelper;
    public static final String QUERY_ALL = "select * from " + UserData.TABLE_NAME;

    private volatile static UserServer instance;

    private UserServer(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * instance is volatile and is checked for null both before and after the lock is taken, so
     * only one object is built. The context from the first call is the one handed to DBHelper;
     * contexts passed on later calls are ignored.
     */
    public static UserServer getInstance(Context context){
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new UserServer(context);
                }
            }
        }
        return instance;
    }

    //添加一条缓存信息
    public void insert(UserCache userCache){
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        insertInside(userCache, cv, db);
        dbHelper.closedb();
    }

    private long insertInside(UserCache userCache , ContentValues cv , SQLiteDatabase db){
        DBBeanUtils.createValues(cv, userCache);

        return db.insert(UserData.TABLE_NAME, null, cv);
    }

    //查询所有的数据
    public List<UserCache> query(String sql , String[] selectionArgs){
        // sql runs as given, with selectionArgs bound to its ? placeholders in order. Rows that
        // DBBeanUtils cannot turn into a bean are left out, so the list may be shorter than the
        // cursor or empty, but it is never null.
        SQLiteDatabase db = dbHelper.opendb();

        List<UserCache> hospitals = new ArrayList<UserCache>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            UserCache bean = DBBeanUtils.createBean(cursor, UserCache.class);
            if (bean != null) {
                hospitals.add(bean);
            }
        }
        cursor.close();
        dbHelper.closedb();
        return hospitals;
    }

    public UserCache queryById(int id,int cacheUrlId){
        SQLiteDatabase db = dbHelper.opendb();

        UserCache bean = null;
        // The arguments are bound cacheUrlId first and then id, which matches the order of the
        // placeholders. Only the first matching row is read, and null is returned when no row
        // matches or the bean cannot be built.
        Cursor cursor = db.rawQuery("SELECT * FROM " + UserData.TABLE_NAME + " WHERE "+ UserData.CACHE_URL_ID+"=? AND "+ UserData.ID+"=?", new String[]{cacheUrlId+"",id+""});
        if(cursor.moveToNext()) {
            bean = DBBeanUtils.createBean(cursor, UserCache.class);
        }
        cursor.close();
        dbHelper.closedb();
        return bean;
    }

    public List<UserCache> queryByUrlCache(int cacheUrlId){
        return query("SELECT * FROM " + UserData.TABLE_NAME + " WHERE "+ UserData.CACHE_URL_ID+"=?", new String[]{cacheUrlId+""});
    }

    /**
     * The database is left open, and the caller is responsible for closing it.
     */
    private List<UserCache> queryInside(SQLiteDatabase db, String sql , String[] selectionArgs){
        List<UserCache> hospitals = new ArrayList<UserCache>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            UserCache bean = DBBeanUtils.createBean(cursor, UserCache.class);
            if (bean != null) {
                hospitals.add(bean);
            }
        }
        cursor.close();
        return hospitals;
    }

    //清除重复的用户信息
    public void deleteDuplication(int userId){
        SQLiteDatabase db = dbHelper.opendb();

        // All the steps run in one transaction. If any statement throws, the exception is printed,
        // setTransactionSuccessful is skipped and endTransaction rolls back, which undoes the
        // demotion as well.
        db.beginTransaction();
        try{
            //清除之前用户的当前用户标志
            ContentValues cv = new ContentValues();
            cv.put(UserData.TYPE, UserData.TYPE_USER);
            db.update(UserData.TABLE_NAME,cv,UserData.TYPE+"=?",new String[]{UserData.TYPE_NOW+""});

            // The check looks only at rows with cacheUrlId 0, but the delete removes every row
            // with that id. For example, given rows (id 7, cacheUrlId 0, TYPE_NOW) and (id 7,
            // cacheUrlId 3, TYPE_USER), the first row is demoted, the query finds it, and both
            // rows are deleted.
            List<UserCache> list = queryInside(db, "select * from " + UserData.TABLE_NAME + " where " + UserData.ID + "=? and ("+UserData.TYPE+"=? or "+UserData.TYPE+"=?) and "+ UserData.CACHE_URL_ID+"=0", new String[]{userId+"",UserData.TYPE_USER+"",UserData.TYPE_NOW+""});
            if(!list.isEmpty()){
                db.delete(UserData.TABLE_NAME,UserData.ID+"=?",new String[]{userId+""});
            }

            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }

        dbHelper.closedb();
    }

    public void insertNowUser(UserCache cache){
        SQLiteDatabase db = dbHelper.opendb();

        ContentValues cv = new ContentValues();
        cv.put(UserData.TYPE, UserData.TYPE_USER);
        db.update(UserData.TABLE_NAME,cv,UserData.TYPE+"=?",new String[]{UserData.TYPE_NOW+""});

        cv.clear();//清除这个对象上面的所有键值对

        List<UserCache> list = queryInside(db, "select * from " + UserData.TABLE_NAME + " where " + UserData.ID + "=? and "+ UserData.CACHE_URL_ID+"=0", new String[]{""+cache.getId()});
        DBBeanUtils.createValues(cv, cache);
        // type is set after createValues so it replaces any type value taken from the bean. A row
        // with this id and cacheUrlId 0 is then updated if one exists, and otherwise a new row is
        // inserted; unlike deleteDuplication, these steps run without a transaction.
        cv.put(UserData.TYPE, UserData.TYPE_NOW);
        if(list==null || list.isEmpty()){
            //为空插入
            db.insert(UserData.TABLE_NAME,null,cv);
        }else{
            //不为空更新
            db.update(UserData.TABLE_NAME,cv,UserData.ID+"=? and "+ UserData.CACHE_URL_ID+"=0",new String[]{cache.getId()+""});
        }

        dbHelper.closedb();
    }

    public void update(int userId,ContentValues cv){
        SQLiteDatabase db = dbHelper.opendb();
        // Changes every row with this id whose type is TYPE_USER or TYPE_NOW, whatever its
        // cacheUrlId. Only the columns placed in cv are written.
        db.update(UserData.TABLE_NAME, cv, UserData.ID+"=? and ("+UserData.TYPE+"=? or "+UserData.TYPE+"=?)",new String[]{userId+"",UserData.TYPE_USER+"",UserData.TYPE_NOW+""});
        dbHelper.closedb();
    }

    public void clearNowUser(){
        SQLiteDatabase db = dbHelper.opendb();

        ContentValues cv = new ContentValues();
        cv.put(UserData.TYPE, UserData.TYPE_USER);
        db.update(UserData.TABLE_NAME,cv,UserData.TYPE+"=?",new String[]{UserData.TYPE_NOW+""});

        dbHelper.closedb();
    }

    public UserCache queryNowUser(){
        SQLiteDatabase db = dbHelper.opendb();

        List<UserCache> list = queryInside(db, "select * from " + UserData.TABLE_NAME + " where " + UserData.TYPE + "=?", new String[]{UserData.TYPE_NOW + ""});
        dbHelper.closedb();
        // The list is fully built before closedb runs. If several rows are TYPE_NOW, only the
        // first one returned is used, and null means there is no current user.
        if(list!=null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

    public UserCache loginCache(String username,String pwd){
        SQLiteDatabase db = dbHelper.opendb();

        List<UserCache> list = queryInside(db, "select * from " + UserData.TABLE_NAME + " where " + UserData.USER_NAME + "=? and "+UserData.PASSWORD+"=?", new String[]{username,pwd});
        dbHelper.closedb();
        // username and password are compared with the stored values exactly as passed, across
        // every type and cacheUrlId. The first match is returned, or null if none matches.
        if(list!=null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

}

/*
 * Reads and writes cached doctor–patient relations in SQLite through a shared DBHelper, opening
 * the database at the start of each method and closing it at the end. Rows are grouped by the
 * UrlCache id of the request that produced them. insert writes each relation to T_dpr and its
 * patient to T_usercache under the same cache id. query reads one relation back, with its patient
 * if asked, and delete clears both tables for a cache id.
 */
package com.talbeza.doctor.db.dpr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.List;

/**
 * 主要用于存数据库缓存
 *
 */
public class DprServer {
    public static final String QUERY_ALL = "select * from T_usercache";
    private DBHelper dbHelper;
    private static volatile DprServer instance;

    private DprServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Lazily creates one shared instance with double-checked locking on a volatile field; the
     * context passed on later calls is not used.
     */
    public static DprServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new DprServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 把医生同病患的关系保存到数据库中，需要先保存关系表，再保存病患表
     *
     * @param doctorPatientRelations
     */
    public void insert(List<Dpr> doctorPatientRelations) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        // Each relation is followed by its patient, stamped with the relation's cacheUrlId so that
        // delete(cacheUrlId) removes both. Every relation therefore needs a non-null patient.
        for (Dpr dpr : doctorPatientRelations) {
            //保存医生同病患关系
            DBBeanUtils.createValues(values, dpr);
            db.insert(DprData.TABLE_NAME, null, values);
            //保存病患的数据
            UserCache patient = dpr.getPatient();
            patient.setCacheUrlId(dpr.getCacheUrlId());
            DBBeanUtils.createValues(values, patient);
            db.insert("T_usercache", null, values);
        }
        dbHelper.closedb();
    }

    /**
     * Returns null when no row matches both the id and the cache id. The patient is looked up by
     * patientUid in the same cache only when withPatientInfo is true, and is left unset if no row
     * is found.
     */
    public Dpr query(int doctorPatientRelationId, int cacheUrlId, boolean withPatientInfo) {
        SQLiteDatabase db = dbHelper.opendb();
        Dpr target = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + DprData.TABLE_NAME + " WHERE " + DprData.ID + "=? AND " + DprData.CACHE_URL_ID + "=?"
                , new String[]{doctorPatientRelationId + "", cacheUrlId + ""});
        if (cursor.moveToNext()) {
            target = DBBeanUtils.createBean(cursor, Dpr.class);
        }
        cursor.close();
        if (target != null && withPatientInfo) {
            cursor = db.rawQuery("SELECT * FROM T_usercache WHERE cacheUrlId=?  AND id=?"
                    , new String[]{cacheUrlId + "", target.getPatientUid() + ""});
            if (cursor.moveToNext()) {
                UserCache patient = DBBeanUtils.createBean(cursor, UserCache.class);
                target.setPatient(patient);
            }
            cursor.close();
        }
        dbHelper.closedb();
        return target;
    }

    /**
     * Overwrites the row that matches the relation's id under the given cache id; nothing is added
     * when no row matches.
     */
    public void update(Dpr doctorPatientRelation, int cacheUrlId) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        DBBeanUtils.createValues(values, doctorPatientRelation);
        db.update(DprData.TABLE_NAME, values, DprData.CACHE_URL_ID + "=? AND " + DprData.ID + "=?",
                new String[]{cacheUrlId + "", doctorPatientRelation.getId() + ""});
        dbHelper.closedb();
    }

    /**
     * 根据缓存id删除数据
     *
     * @param cacheUrlId
     */
    public void delete(int cacheUrlId) {
        // Removes the patient rows and the relation rows that share one cache id, leaving other
        // requests' rows in place.
        SQLiteDatabase db = dbHelper.opendb();
        db.delete("T_usercache", "cacheUrlId=?", new String[]{cacheUrlId + ""});
        db.delete(DprData.TABLE_NAME, DprData.CACHE_URL_ID + "=?", new String[]{cacheUrlId + ""});
        dbHelper.closedb();
    }
}

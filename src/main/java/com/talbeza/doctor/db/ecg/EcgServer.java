/*
 * Stores and reads cached ECG records in T_ecg through a shared DBHelper, opening the database at
 * the start of each method and closing it at the end. Records are grouped by cacheUrlId. Reads
 * return records from the largest id down, either all at once, a single record by id, or a page at
 * a time keyed on the last id seen. delete clears one cache id or, given a negative id, the whole
 * table.
 */
package com.talbeza.doctor.db.ecg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgServer {
    private DBHelper dbHelper;
    private static volatile EcgServer instance;

    private EcgServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked lazy singleton; only the first caller's context is used.
     */
    public static EcgServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new EcgServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 批量保存历史记录
     * @param ecgs
     */
    public void insertEcgs(List<Ecg> ecgs) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        // Writes one row per record; an empty list writes nothing but still opens and closes the
        // database.
        for (Ecg ecg : ecgs) {
            DBBeanUtils.createValues(values, ecg);
            db.insert(EcgData.TABLE_NAME, null, values);
        }
        dbHelper.closedb();
    }

    /**
     * 根据缓存查询历史诊断记录
     * @param cacheud
     * @return
     */
    public List<Ecg> queryEcgsByCacheUrlId(int cacheud) {
        SQLiteDatabase db = dbHelper.opendb();
        List<Ecg> ecgs = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + EcgData.TABLE_NAME + " WHERE " + EcgData.CACHE_URL_ID + "=? ORDER BY "+EcgData.ID +" DESC"
                , new String[]{cacheud + ""});
        while (cursor.moveToNext()) {
            ecgs.add(DBBeanUtils.createBean(cursor, Ecg.class));
        }
        cursor.close();
        dbHelper.closedb();
        return ecgs;
    }

    /**
     * 从数据库中查询数据
     * @param cacheud
     * @param lastid
     * @param count
     * @param includeDetail
     * @return
     */
    public List<Ecg> query(int cacheud, int lastid , int count, boolean includeDetail) {
        SQLiteDatabase db = dbHelper.opendb();
        List<Ecg> ecgs = new ArrayList<>();
        final String selection;
        final String[] selectionArgs;
        // A lastid of -1 asks for the first page; any other value returns rows with smaller ids,
        // so passing the last id of the previous page gives the next page. With ids 10 down to 1
        // and a count of 3, -1 yields 10, 9, 8, and a lastid of 8 then yields 7, 6, 5.
        if (lastid == -1) {
            selection = "SELECT * FROM " + EcgData.TABLE_NAME + " WHERE " + EcgData.CACHE_URL_ID + "=? ORDER BY "+EcgData.ID +" DESC " +" LIMIT "+count +" OFFSET 0";
            selectionArgs = new String[]{cacheud + ""};
        } else {
            selection = "SELECT * FROM " + EcgData.TABLE_NAME + " WHERE " + EcgData.CACHE_URL_ID + "=? AND " + EcgData.ID + "<? ORDER BY "+EcgData.ID +" DESC LIMIT "+count +" OFFSET 0";
            selectionArgs = new String[]{cacheud + "", "" + lastid};
        }
        Cursor cursor = db.rawQuery(selection, selectionArgs);
        while (cursor.moveToNext()) {
            Ecg ecg = DBBeanUtils.createBean(cursor, Ecg.class);
            // The cardiograph column is still read from the row and only dropped here, after the
            // bean is built.
            if (!includeDetail) {//不需要详情，由于资源占用量大先不查
                ecg.setCardiograph(null);
            }
            ecgs.add(ecg);
        }
        cursor.close();
        dbHelper.closedb();
        return ecgs;
    }

    /**
     * 根据cacheId + ecgId 查询ecg
     *
     * @param cacheud
     * @param ecgId
     * @return
     */
    public Ecg queryEcgsByCacheUrlId(int cacheud, int ecgId) {
        SQLiteDatabase db = dbHelper.opendb();
        Ecg ecg = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + EcgData.TABLE_NAME + " WHERE " + EcgData.CACHE_URL_ID + "=? and "+EcgData.ID+"=? ORDER BY "+EcgData.ID +" DESC"
                , new String[]{cacheud + "",ecgId+""});
        // Returns null when no row matches; otherwise the first matching row.
        if (cursor.moveToNext()) {
            ecg = DBBeanUtils.createBean(cursor, Ecg.class);
        }
        cursor.close();
        dbHelper.closedb();
        return ecg;
    }

    public void delete(int cacheud) {
        SQLiteDatabase db = dbHelper.opendb();
        // A negative cache id deletes every row in the table, for all requests.
        if (cacheud < 0) {
            db.delete(EcgData.TABLE_NAME, null, null);
        } else {
            db.delete(EcgData.TABLE_NAME, EcgData.CACHE_URL_ID + "=?", new String[]{cacheud + ""});
        }
        dbHelper.closedb();
    }
}

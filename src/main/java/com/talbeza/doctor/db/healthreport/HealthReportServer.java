/*
 * Caches health report lists in the health report table, grouped by a cache URL id. A write
 * replaces the whole group for its id, and a read returns one group narrowed by dprid, highest id
 * first. Every method opens the database through the shared DBHelper and closes it before
 * returning.
 */
package com.talbeza.doctor.db.healthreport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.bean.HealthReport;
import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthReportServer {

    /**
     * The volatile field plus the second null check inside the lock let at most one instance be
     * built, even when threads race on first use.
     */
    private static volatile HealthReportServer instance;

    private DBHelper dbHelper;

    public static HealthReportServer getInstance(Context context){
        if(instance == null){
            synchronized (MsgDBServer.class){
                if(instance == null){
                    instance = new HealthReportServer(context);
                }
            }
        }
        return instance;
    }

    private HealthReportServer(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    public void insert(List<HealthReport> healthReportList,int cacheUrlId){
        SQLiteDatabase db=dbHelper.opendb();
        // Clearing the group first makes the call a replacement, so an empty list leaves no rows
        // for this cacheUrlId.
        db.delete(HealthReportData.TABLE_NAME,HealthReportData.CACHE_URL_ID + "=?",new String[]{cacheUrlId + ""});
        ContentValues cv = new ContentValues();
        for(HealthReport healthReport : healthReportList){
            // The key is stamped onto each bean before it becomes values, so the stored row
            // matches the cacheUrlId that queryHealthReport filters on.
            healthReport.setCacheUrlId(cacheUrlId);
            DBBeanUtils.createValues(cv,healthReport);
            db.insert(HealthReportData.TABLE_NAME, null, cv);
        }
        dbHelper.closedb();
    }

    public List<HealthReport> queryHealthReport(int cacheUrlId, int dprid){
        SQLiteDatabase db=dbHelper.opendb();

        List<HealthReport> healthReportList = new ArrayList<>();

        Cursor cursor=db.rawQuery("select * from " + HealthReportData.TABLE_NAME +
                " where " + HealthReportData.CACHE_URL_ID  +"=? and " + HealthReportData.DPRID + "=? order by " + HealthReportData.ID + " desc",
                new String[]{cacheUrlId + "", dprid + ""});
        while (cursor.moveToNext()){
            HealthReport healthReport = DBBeanUtils.createBean(cursor, HealthReport.class);
            healthReportList.add(healthReport);
        }
        cursor.close();
        dbHelper.closedb();

        return healthReportList;
    }


    public void deleteAll(){
        SQLiteDatabase db=dbHelper.opendb();

        db.delete(HealthReportData.TABLE_NAME,null,null);

        dbHelper.closedb();
    }




}

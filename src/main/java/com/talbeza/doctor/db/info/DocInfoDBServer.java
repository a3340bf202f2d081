/*
 * Stores doctor profiles in two tables with the same columns. The main table is keyed by the
 * doctor's id, and the temp table gives each row its own auto-increment key so one profile can be
 * saved many times. Beans become rows through createValues and rows become beans through
 * createDoctorBean, and both go by column name, so one pair of helpers serves both tables. Each
 * public method opens the database from the shared DBHelper, does its work, closes it again and
 * returns freshly built beans or lists.
 */
package com.talbeza.doctor.db.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.msg.MsgDBServer;

import java.util.ArrayList;
import java.util.List;

public class DocInfoDBServer {

    /**
     * A single instance is built lazily; volatile and the second null check inside the lock keep
     * racing first callers from building two.
     */
    private static volatile DocInfoDBServer docinfoServer;

    private DBHelper dbHelper;

    public static DocInfoDBServer getInstance(Context context){
        if(docinfoServer == null){
            synchronized (MsgDBServer.class){
                if(docinfoServer == null){
                    docinfoServer = new DocInfoDBServer(context);
                }
            }
        }
        return docinfoServer;
    }

    private DocInfoDBServer(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Rows go in one at a time through a shared ContentValues. Because id is the primary key, a
     * bean whose id is already stored makes the insert fail for that bean only, and the loop
     * carries on.
     */
    public void insert(List<DoctorBean> doctorBeanList){
        SQLiteDatabase db=dbHelper.opendb();

        ContentValues values = new ContentValues();

        for(DoctorBean bean : doctorBeanList){

            insertDocinfo(db,values,bean);
        }

        dbHelper.closedb();
    }


    /**
     * Returns the rowid from SQLiteDatabase.insert, which equals the bean's id because id is an
     * integer primary key. It returns -1 when the insert fails, for example when that id is
     * already present.
     */
    public long insert(DoctorBean bean){
        SQLiteDatabase db=dbHelper.opendb();

        ContentValues values = new ContentValues();

        long id  = insertDocinfo(db,values,bean);

        dbHelper.closedb();

        return id;
    }

    /**
     * Goes to the temp table, where _id is assigned automatically, so saving the same doctor twice
     * keeps both rows; the new _id is not returned.
     */
    public void insertTemp(DoctorBean bean){
        SQLiteDatabase db=dbHelper.opendb();

        ContentValues values = new ContentValues();

        createValues(values,bean);

        db.insert(DocInfoTempData.TABLE_NAME,null,values);
        dbHelper.closedb();
    }


    /**
     * Filters with the main table's column names, which the temp table shares, and keeps only the
     * first row in _id descending order, which is the newest save. For example, rows with _id 3
     * and 5 for the same doctor and type give the one with _id 5. Returns null when nothing
     * matches.
     */
    public DoctorBean queryTemp(int doctorUID, int docType){
        SQLiteDatabase db=dbHelper.opendb();

        Cursor cursor=db.rawQuery("select * from " + DocInfoTempData.TABLE_NAME + " where " +
                DocInfoData.DOCTOR_UID + "=? and " + DocInfoData.DOC_TYPE + "=?" + " order by " + DocInfoTempData._ID + " desc",
                new String[]{ doctorUID + "" ,docType + ""});
        DoctorBean bean = null;
        if(cursor.moveToNext()){
            bean = createDoctorBean(cursor);
        }
        cursor.close();
        dbHelper.closedb();

        return bean;
    }


    /**
     * Removes every temp row for the doctor, whatever its docType.
     */
    public void deleteTemp(int doctorUid){
        SQLiteDatabase db=dbHelper.opendb();

        db.delete(DocInfoTempData.TABLE_NAME,DocInfoData.DOCTOR_UID + "=?",
                new String[]{doctorUid + ""});

        dbHelper.closedb();
    }


    /**
     * Returns all rows for the doctor, highest id first, or an empty list, never null, when none
     * match.
     */
    public List<DoctorBean> query(int doctorUID){
        List<DoctorBean> docList = new ArrayList<>();
        SQLiteDatabase db=dbHelper.opendb();

        // Arguments are bound as strings; because doctorUID is an integer column, SQLite applies
        // numeric affinity to them, so '7' matches 7.
        Cursor cursor=db.rawQuery("select * from " + DocInfoData.TABLE_NAME + " where " +
                                   DocInfoData.DOCTOR_UID + "=? order by " + DocInfoData.ID + " desc"
                ,new String[]{doctorUID + ""});
        while (cursor.moveToNext()){
            DoctorBean bean = createDoctorBean(cursor);
            docList.add(bean);
        }
        cursor.close();
        dbHelper.closedb();

        return docList;
    }

    /**
     * Same shape as query, but narrowed by docType. Note that query(int, int) filters on audit
     * status instead, so two int arguments there mean something else.
     */
    public List<DoctorBean> queryByType(int doctorUID, int docType){
        List<DoctorBean> docList = new ArrayList<>();
        SQLiteDatabase db=dbHelper.opendb();

        Cursor cursor=db.rawQuery("select * from " + DocInfoData.TABLE_NAME + " where " +
                        DocInfoData.DOCTOR_UID + "=? and " + DocInfoData.DOC_TYPE + "=? order by " + DocInfoData.ID + " desc"
                ,new String[]{doctorUID + "",docType + ""});
        while (cursor.moveToNext()){
            DoctorBean bean = createDoctorBean(cursor);
            docList.add(bean);
        }
        cursor.close();
        dbHelper.closedb();

        return docList;
    }

    /**
     * Returns the whole main table, highest id first.
     */
    public List<DoctorBean> queryAll(){
        List<DoctorBean> docList = new ArrayList<>();
        SQLiteDatabase db=dbHelper.opendb();

        Cursor cursor=db.rawQuery("select * from " + DocInfoData.TABLE_NAME + " order by " + DocInfoData.ID + " desc"
                ,null);
        while (cursor.moveToNext()){
            DoctorBean bean = createDoctorBean(cursor);
            docList.add(bean);
        }
        cursor.close();
        dbHelper.closedb();

        return docList;
    }

    /**
     * Matches auditStatus against one of the AUDIT_STATUS_* codes in DocInfoData, highest id
     * first.
     */
    public List<DoctorBean> query(int doctorUID,int auditStatus){
        List<DoctorBean> docList = new ArrayList<>();
        SQLiteDatabase db=dbHelper.opendb();

        Cursor cursor=db.rawQuery("select * from " + DocInfoData.TABLE_NAME + " where "
                        +DocInfoData.DOCTOR_UID + "=? and " + DocInfoData.AUDIT_STATUS + "=? order by " + DocInfoData.ID + " desc"
                ,new String[]{doctorUID + "" ,auditStatus + ""});
        while (cursor.moveToNext()){
            DoctorBean bean = createDoctorBean(cursor);
            docList.add(bean);
        }
        cursor.close();
        dbHelper.closedb();

        return docList;
    }

    /**
     * Delete-then-insert stands in for an update: without removing the old row first, inserting
     * the same primary key id would fail and return -1. Returns the new rowid, which is the bean's
     * id.
     */
    public long updateNewInfo(DoctorBean bean){
        SQLiteDatabase db=dbHelper.opendb();
        db.delete(DocInfoData.TABLE_NAME,DocInfoData.ID + "=?",new String[]{bean.getId() + ""});
        ContentValues values = new ContentValues();
        long id = insertDocinfo(db,values,bean);
        dbHelper.closedb();
        return id;
    }

    public void updateNewInfo(List<DoctorBean> doctorBeanList){
        SQLiteDatabase db=dbHelper.opendb();

        ContentValues values = new ContentValues();
        // Wipes the whole table before inserting, so afterwards it holds only the given beans; an
        // empty list leaves it empty.
        db.delete(DocInfoData.TABLE_NAME,null,null);
        for(DoctorBean bean : doctorBeanList){
            insertDocinfo(db,values,bean);
        }

        dbHelper.closedb();
    }

    private long insertDocinfo(SQLiteDatabase db,ContentValues values,DoctorBean bean){
        createValues(values,bean);
        return db.insert(DocInfoData.TABLE_NAME,null,values);
    }

    /**
     * Starts from an empty set so only the columns below are written. Every call writes the same
     * columns, including id, so inserts keep the caller's id rather than letting SQLite pick one.
     */
    private void createValues(ContentValues values,DoctorBean bean){
        values.clear();
        values.put(DocInfoData.ID,bean.getId());
        values.put(DocInfoData.DOCTOR_UID,bean.getDoctorUID());
        values.put(DocInfoData.REAL_NAME,bean.getRealName());
        values.put(DocInfoData.BRITHDAY,bean.getBrithday());
        values.put(DocInfoData.SEX,bean.getSex());
        values.put(DocInfoData.PROVINCE,bean.getProvince());
        values.put(DocInfoData.CITY,bean.getCity());
        values.put(DocInfoData.COUNTY,bean.getCounty());
        values.put(DocInfoData.HOSPITAL,bean.getHospital());
        values.put(DocInfoData.OFFICE_ID,bean.getOfficeID());
        values.put(DocInfoData.PROFESSIONAL_TITLE_ID,bean.getProfessionaltitleID());
        values.put(DocInfoData.SPECIALTY,bean.getSpecialty());
        values.put(DocInfoData.DOCTOR_PAGER_NO,bean.getDoctorPaperNO());
        values.put(DocInfoData.DOCTOR_PAGER_RA,bean.getDoctorPaperRA());
        values.put(DocInfoData.DOCTOR_PAGER_REG_NO,bean.getDoctorPaperRegNO());
        values.put(DocInfoData.HEAD_PHOTO,bean.getHeadPhoto());
        values.put(DocInfoData.DOCTOR_PHOTO,bean.getDoctorPhoto());
        values.put(DocInfoData.PROFESSIONAL_PHOTO,bean.getProfessionalPhoto());
        values.put(DocInfoData.HEAD_PHOTO_URL,bean.getHeadPhotoURL());
        values.put(DocInfoData.DOCTOR_PHOTO_URL,bean.getDoctorPhotoURL());
        values.put(DocInfoData.PROFESSIONAL_PHOTO_URL,bean.getProfessionalPhotoURL());
        values.put(DocInfoData.AUDIT_STATUS,bean.getAuditStatus());
        values.put(DocInfoData.AUDIT_SUGGESTION,bean.getAuditSuggestion());
        values.put(DocInfoData.AUDIT_DATE,bean.getAuditDate());
        values.put(DocInfoData.OPERATE_DATE,bean.getOperateDate());
        values.put(DocInfoData.DOC_TYPE,bean.getDocType());
    }

    /**
     * Looks up each column by name, so it reads rows from either table and ignores the temp
     * table's extra _id. Every column named here must exist in the queried table.
     */
    private DoctorBean createDoctorBean(Cursor cursor){
        DoctorBean bean = new DoctorBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex(DocInfoData.ID)));
        bean.setDoctorUID(cursor.getInt(cursor.getColumnIndex(DocInfoData.DOCTOR_UID)));
        bean.setSex(cursor.getInt(cursor.getColumnIndex(DocInfoData.SEX)));
        bean.setRealName(cursor.getString(cursor.getColumnIndex(DocInfoData.REAL_NAME)));
        bean.setBrithday(cursor.getString(cursor.getColumnIndex(DocInfoData.BRITHDAY)));
        bean.setProvince(cursor.getString(cursor.getColumnIndex(DocInfoData.PROVINCE)));
        bean.setCity(cursor.getString(cursor.getColumnIndex(DocInfoData.CITY)));
        bean.setCounty(cursor.getString(cursor.getColumnIndex(DocInfoData.COUNTY)));
        bean.setHospital(cursor.getString(cursor.getColumnIndex(DocInfoData.HOSPITAL)));
        bean.setOfficeID(cursor.getString(cursor.getColumnIndex(DocInfoData.OFFICE_ID)));
        bean.setProfessionaltitleID(cursor.getInt(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_TITLE_ID)));
        bean.setSpecialty(cursor.getString(cursor.getColumnIndex(DocInfoData.SPECIALTY)));
        bean.setDoctorPaperNO(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_NO)));
        bean.setDoctorPaperRA(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_RA)));
        bean.setDoctorPaperRegNO(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PAGER_REG_NO)));

        bean.setHeadPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.HEAD_PHOTO)));
        bean.setDoctorPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PHOTO)));
        bean.setProfessionalPhoto(cursor.getString(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_PHOTO)));
        bean.setHeadPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.HEAD_PHOTO_URL)));
        bean.setDoctorPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.DOCTOR_PHOTO_URL)));
        bean.setProfessionalPhotoURL(cursor.getString(cursor.getColumnIndex(DocInfoData.PROFESSIONAL_PHOTO_URL)));

        bean.setAuditStatus(cursor.getInt(cursor.getColumnIndex(DocInfoData.AUDIT_STATUS)));
        bean.setAuditSuggestion(cursor.getString(cursor.getColumnIndex(DocInfoData.AUDIT_SUGGESTION)));

        bean.setAuditDate(cursor.getString(cursor.getColumnIndex(DocInfoData.AUDIT_DATE)));
        bean.setOperateDate(cursor.getString(cursor.getColumnIndex(DocInfoData.OPERATE_DATE)));
        bean.setDocType(cursor.getInt(cursor.getColumnIndex(DocInfoData.DOC_TYPE)));
        return bean;
    }



    /**
     * Returns the count that SQLiteDatabase.delete reports for clearing the main table; the temp
     * table is left alone.
     */
    public int deleteAll(){
        SQLiteDatabase db=dbHelper.opendb();
        int rows = db.delete(DocInfoData.TABLE_NAME,null,null);
        dbHelper.closedb();
        return rows;
    }




}

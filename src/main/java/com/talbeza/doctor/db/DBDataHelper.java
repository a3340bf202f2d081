/*
 * Opens the local SQLite file healthassist.db at schema version 1 through Android's
 * SQLiteOpenHelper, which calls onCreate only when the file does not exist yet. The table layouts
 * are kept as CREATE TABLE string constants, and onCreate executes just the HeartDetailBean one.
 */
package com.talbeza.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBDataHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "healthassist.db";

    private static final String CREATE_TBL_NOWUSER = "create table NowUser(_id integer primary key autoincrement, " +
            "name text, birthday text, level text, height text," +
            "sex integer," +
            "desc _id)";

    private static final String CREATE_ADD_SELECTED_USER = "create table SelectedUser(_id integer primary key autoincrement, " +
            "name text, birthday text, gender text, guanxi text, high text, " +
            "phone text, weight text," +
            "desc _id)";
    private static final String CREATE_TBL_USERLOGIN = "create table UserLogin(_id integer primary key autoincrement, " +
            "name text, passwd text, nickname text, height text,id integer," +
            "desc _id)";
    private static final String CREATE_TBL_BODYFATDATA = "create table UserBodyFatData(_id integer primary key autoincrement, " +
            "weight text,height text,bodymass text, fatrate text,age text,bonemass text," +
            "muslemass text,visceralfatlevel text,bodywatercontent text,calorie text,name text," +
            "time text, desc _id)";
    /**
     * Heart reading table: recording time as text, an integer type code, and symptom, advice and
     * cardiograph as free text.
     */
    private static final String HEART_DETAIL_BEAN = "create table HeartDetailBean(_id Integer primary key autoincrement," +
            "recordingTime varchar,cardIdType Integer," +
            "symptom text,advice text,cardiograph text" +
            ")";
    //图库表
    private static final String IMAGE_TABLE1 = "create table ImageTableOne(_id Integer primary key autoincrement," +
            "base64 text,uid Integer,caseId Integer" +
            ")";
    private static final String IMAGE_TABLE2 = "create table ImageTableTwo(_id Integer primary key autoincrement," +
            "base64 text,uid Integer,caseId Integer" +
            ")";
    private static final String IMAGE_TABLE3 = "create table ImageTableThree(_id Integer primary key autoincrement," +
            "base64 text,uid Integer,caseId Integer" +
            ")";
    /**
     * Unlike the other tables, BingLi takes caseId as its autoincrement primary key instead of
     * _id.
     */
    private static final String BINGLI="create table BingLi(caseId Integer primary key autoincrement," +
            "id Integer,time text,userName text,isUpToServes text,status text," +
            " frelationuid text,fid Integer" + ")";

    public DBDataHelper(Context context) {
        // The version passed here is stored in the file, and onCreate runs only for a new file, so
        // editing onCreate alone does not change files already on a device.
        super(context, DB_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        db.execSQL(HEART_DETAIL_BEAN);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

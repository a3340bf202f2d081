/*
 * Manages the app's main SQLite database, htotdoc, at schema version 6 through one shared
 * SQLiteOpenHelper instance. A new file gets its full schema from onCreate, which builds the base
 * tables and then calls createVersion2 to createVersion5 in order. An older file is brought up in
 * onUpgrade by running only the createVersionN steps newer than its stored version, followed by
 * ALTER TABLE steps that add the docType column. Callers share a single connection through opendb
 * and closedb, which count open users and close the handle when the last one releases it, so every
 * opendb must be matched by one closedb.
 */
package com.talbeza.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "htotdoc";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion, so
     * each new value needs a matching branch there.
     */
    public static final int DB_VERSION = 6;
    /**
     * Process-wide instance created lazily by getInstance.
     */
    private static DBHelper mDbHelper;
    /**
     * Connection shared by every caller between the first opendb and the final closedb.
     */
    private SQLiteDatabase db;
    /**
     * Number of opendb calls not yet matched by closedb; 0 means no caller holds the connection.
     */
    private AtomicInteger count = new AtomicInteger();

    /**
     * The Context given on the first call is the one the helper keeps; contexts passed later are
     * ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new DBHelper(context);
        }
        return mDbHelper;
    }

    /**
     * Returns the helper-managed writable handle; the first call on a device creates or upgrades
     * the schema before returning.
     */
    public static SQLiteDatabase getWriteDb(Context context) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        if (!db.isOpen()) {
            SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * Same as getWriteDb but asks for a readable handle, which SQLiteOpenHelper serves from the
     * writable connection when it can open one.
     */
    public static SQLiteDatabase getReadDatabase(Context context) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase();
        if (!db.isOpen()) {
            SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * Only the call that lifts the count from 0 to 1 opens the database; later calls return the
     * cached handle. With two callers: open sets 1 and opens, open sets 2 and reuses, close sets 1
     * and keeps the handle, close sets 0 and closes it. Both methods are synchronized so an open
     * cannot interleave with the closing step.
     */
    public synchronized SQLiteDatabase opendb() {
        if (count.incrementAndGet() == 1) {
            //首次open数据库是执行
            try {
                db = getWritableDatabase();
            } catch (Exception e) {
                // If a writable handle cannot be obtained, the session falls back to a read-only
                // handle, so writes made through it will fail.
                db = getReadableDatabase(); // 只使用readonly方式session
            }
        }
        return db;
    }

    /**
     * Closes the shared handle only when the count returns to 0; a closedb without a preceding
     * opendb would push the count below 0 and leave the next opendb without opening a handle.
     */
    public synchronized void closedb() {
        if (count.decrementAndGet() == 0) {
            //执行关闭数据库操作
            db.close();
        }
    }

    protected DBHelper(Context context) {
        // Callers outside the package go through getInstance; DB_VERSION here decides whether
        // onCreate or onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // newscate and commcate share one layout: a channel id and name plus a data text column.
        db.execSQL("CREATE TABLE IF NOT EXISTS newscate(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelID INTEGER, channelName TEXT, data TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS commcate(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelID INTEGER, channelName TEXT, data TEXT )");
        // news and communitries hold articles of the same shape; communitries adds praiseCount and
        // a pindex column.
        db.execSQL("CREATE TABLE IF NOT EXISTS news(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelID INTEGER, topicID INTEGER, type INTEGER, title TEXT, summary TEXT, "
                + "content TEXT, picUrl TEXT, refUrl TEXT, author TEXT, publishDate TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS communitries(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelID INTEGER, topicID INTEGER, praiseCount INTEGER, title TEXT, summary TEXT, "
                + "content TEXT, picUrl TEXT, refUrl TEXT, author TEXT, pindex INTEGER, publishDate TEXT )");
        //消息列表表结构
        db.execSQL(
                "create table T_Message(" +
                        "id integer primary key, " +//主键ID
                        "type integer default 1, " +//消息类型 1
                        "title text, " +//消息标题 2
                        "content text, " +//消息内容 3
                        "fromUID integer not null, " +//消息发送人UID 4
                        "toUID integer not null, " +//消息接收人UID 5
                        "status integer default 0, " +//消息状态 0 未读 1 已读 6
                        "readDate text, " +//消息阅读日期 7
                        "operateDate text, " +//消息接收日期 8
                        "local integer default 0" +//数据记录是否本地化处理 0 未处理 1 已处理 9
                        ");"
        );
        //医生信息认证表
        db.execSQL(
                "create table T_Doctorinfo(" +//
                        "id integer primary key, " +//主键ID 1
                        "doctorUID integer, " +//医生UID 2
                        "realName text, " +//姓名 3
                        "brithday text, " +//出生年限 4
                        "sex integer, " +//性别 5
                        "province text, " +//省份 6
                        "city text, " +//城市 7
                        "county text, " +//地区 8
                        "hospital text, " +//单位/医院 9
                        "officeID text," +//科室 10
                        "professionaltitleID integer, " +//职称 11
                        "specialty text, " +//专长 12
                        "doctorPaperNO text," +//执业证号 13
                        "doctorPaperRA text, " +//执业范围 14
                        "doctorPaperRegNO text, " +//注册号 15
                        "headPhoto text," +//工作照 16
                        "doctorPhoto text, " +//身份证件彩照 17
                        "professionalPhoto text, " +//职称证件彩照 18
                        "headPhotoURL text," +//工作照（传到服务器图片URL） 19
                        "doctorPhotoURL text, " +//身份证件彩照（传到服务器图片URL） 20
                        "professionalPhotoURL text, " +//职称证件彩照（传到服务器图片URL） 21
                        "auditStatus integer," +//考核状态 1，未提交本地临时保存 2，未审核 3 通过  4 不通过 22
                        "auditSuggestion text, " +//考核意见 23
                        "auditDate text, " +//考核日期 24
                        "operateDate text, " +//操作日期 25
                        "docType integer" +//医生类型 1 个人 2 团队
                        ");"
        );
        // Calling every createVersionN here gives a new file the full version 6 schema at once;
        // T_Doctorinfo and T_DoctorinfoTemp are created with docType already, which is why the
        // ALTER TABLE steps are left out of this path and would fail with a duplicate column if
        // added.
        createVersion2(db);
        createVersion3(db);
        createVersion4(db);
        createVersion5(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch runs, in ascending order, every createVersionN newer than oldVersion and
        // then the ALTER steps. The CREATE TABLE statements in those methods have no IF NOT
        // EXISTS, so running one whose table already exists throws and SQLiteOpenHelper rolls the
        // upgrade back; the branches must match what each older version contained. For example,
        // oldVersion 3 creates T_ecg, then T_usercache and T_dpr, then adds docType to both doctor
        // tables.
        if (oldVersion == 1) {
            createVersion2(db);
            createVersion3(db);
            createVersion4(db);
            createVersion5(db);
            // The version-1 branch skips upgradeDocInfoTempData2To6 because createVersion2 just
            // above has created T_DoctorinfoTemp with docType included; adding the column again
            // would fail.
            upgradeVersion1To6(db);
        } else if (oldVersion == 2) {
            createVersion3(db);
            createVersion4(db);
            createVersion5(db);
            upgradeVersion1To6(db);
            // createVersion2 is not rerun from version 2 on, so the stored T_DoctorinfoTemp gets
            // docType through ALTER instead.
            upgradeDocInfoTempData2To6(db);
        } else if (oldVersion == 3) {
            createVersion4(db);
            createVersion5(db);
            upgradeVersion1To6(db);
            upgradeDocInfoTempData2To6(db);
        } else if (oldVersion == 4) {
            createVersion5(db);
            upgradeVersion1To6(db);
            upgradeDocInfoTempData2To6(db);
        } else if (oldVersion == 5) {
            // A version-5 file already has every table, so only the two columns are added.
            upgradeVersion1To6(db);
            upgradeDocInfoTempData2To6(db);
        }
    }

    //数据库升级版本2  用户信息表(T_user)
    private void createVersion2(SQLiteDatabase db) {
        // 用户登陆信息表
        db.execSQL("CREATE TABLE T_user(" +
                "id INTEGER PRIMARY KEY, " +
                "username TEXT, " +
                "password TEXT, " +
                "nickname TEXT, " +
                "height INTEGER, " +
                "brithday TEXT, " +
                "sex TEXT, " +
                "level TEXT, " +
                "email TEXT, " +
                "phone TEXT, " +
                "createdate TEXT" +
                ")");

        //医生信息认证表（本地临时未提交保存数据）
        db.execSQL(
                "create table T_DoctorinfoTemp(" +
                        "_id integer primary key AUTOINCREMENT, " +//L临时保存ID 1
                        "id integer, " + //主键ID 2
                        "doctorUID integer, " + //医生UID 3
                        "realName text, " +//姓名 4
                        "brithday text, " +//出生年限 5
                        "sex integer, " +//性别 6
                        "province text, " +//省份 7
                        "city text, " +//城市 8
                        "county text, " +//地区 9
                        "hospital text, " +//单位/医院 10
                        "officeID text," +//科室 11
                        "professionaltitleID integer, " +//职称 12
                        "specialty text, " +//专长 13
                        "doctorPaperNO text," +//执业证号 14
                        "doctorPaperRA text, " +//执业范围 15
                        "doctorPaperRegNO text, " +//注册号 16
                        "headPhoto text," +//工作照 17
                        "doctorPhoto text, " +//身份证件彩照 18
                        "professionalPhoto text, " +//职称证件彩照 19
                        "headPhotoURL text," +//工作照（传到服务器图片URL） 20
                        "doctorPhotoURL text, " +//身份证件彩照（传到服务器图片URL） 21
                        "professionalPhotoURL text, " +//职称证件彩照（传到服务器图片URL） 22
                        "auditStatus integer," +//考核状态 1，未提交本地临时保存 2，未审核 3 通过  4 不通过 23
                        "auditSuggestion text, " +//考核意见 24
                        "auditDate text, " +//考核日期 25
                        "operateDate text, " +//操作日期 26
                        "docType integer" +//医生类型 1 个人 2 团队 27
                        ");"
        );
    }

    //数据库升级版本3
    private void createVersion3(SQLiteDatabase db) {
        //网络数据缓存列表
        db.execSQL("CREATE TABLE T_urlcache(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +//服务器标志ID 1
                "url TEXT, " +//服务器地址 2
                "params TEXT, " +//服务器地址参数(过滤条件) 3
                "overdue LONG, " +//过期时间 4
                "startTime LONG, " +//创建时间 5
                "cacheTime LONG, " +//缓存时间(毫秒) 6
                "endTime LONG, " +//结束时间 7
                "startId INTEGER, " +//最新数据ID(推荐表可能用到) 8
                "endId INTEGER, " +//最后的数据ID 9
                "type INTEGER, " +//数据类型 10
                "json TEXT)");//json数据 11
        //系统字典表
        db.execSQL("CREATE TABLE T_dictionary(" +
                "id integer primary key, " +//主键ID 1
                "urlId integer, " +//服务器ID 2
                "codeTitle TEXT, " +//用于过滤字典的编码标题 3
                "codeTitleDesc TEXT, " +//用于过滤字典的编码标题 中文显示 4
                "codeNo TEXT, " +//用于过滤字典的编码值 5
                "codeName TEXT, " +//用于过滤字典的编码值对应的名称 6
                "seqNo integer" +//排序字典用的 7
                ")"
        );
        //病历列表
        db.execSQL("CREATE TABLE T_mdcrecdcache(" +
                "id INTEGER, " +//病历ID 1
                "cacheUrlId INTEGER, " +//服务器ID 2
                "uid INTEGER, " +//用户UID
                "fid INTEGER, " +//用户病历ID
                "checkuid INTEGER, " +//检查医生UID
                "medicalname TEXT, " +//病历名称
                "checkDate TEXT, " +//检查日期
                "operateDate TEXT" +//操作日期
                ")"
        );
        //病历选择项
        db.execSQL(
                "CREATE TABLE T_mrsctcache(" +
                        "id INTEGER, " +//主键ID 1
                        "cacheUrlId INTEGER, " +//服务器ID 2
                        "mdcId INTEGER, " +//检查id
                        "checkType TEXT, " +//检查类型
                        "operateDate TEXT" +//操作日期
                        ")"
        );
        //病历文件附件
        db.execSQL(
                "CREATE TABLE T_attachcache(" +
                        "id INTEGER, " +//主键ID 1
                        "cacheUrlId INTEGER, " +//服务器ID 2
                        "mraid INTEGER, " +//检查id
                        "path TEXT" +//附件路径
                        ")"
        );
        //患者体检信息表
        db.execSQL(
                "CREATE TABLE T_healthreport(" +
                        "id INTEGER, " +//主键ID 1
                        "cacheUrlId INTEGER, " +//服务器ID 2
                        "dprid INTEGER, " +//检查日期id
                        "conclusion TEXT, " +//体检结论
                        "suggestion TEXT, " +//体检建议
                        "reportYearMonth TEXT, " +//检查报告年月份
                        "reportDate TEXT, " +//检查报告日期
                        "operateDate TEXT" +//操作时间
                        ")"
        );
    }

    //数据库升级版本4
    private void createVersion4(SQLiteDatabase db) {
        //心电记录列表
        db.execSQL(
                "CREATE TABLE T_ecg(" +
                        "id INTEGER, " +//记录ID 1
                        "cacheUrlId INTEGER, " +//服务器ID 2
                        "caseId TEXT, " +//病历ID 3
                        "subscriberId TEXT, " +//订阅者ID 3
                        "uid INTEGER, " +//用户ID 4
                        "relationuid INTEGER, " +//用户关系ID 5
                        "fid INTEGER, " +//用户成员ID 6
                        "deviceno INTEGER, " +//设备号 7
                        "cardIdType INTEGER, " +//心电图类型 8
                        "cardId INTEGER, " +//心电图记录ID 9
                        "receivingTime TEXT, " +//心电图接收时间 10
                        "recordingTime TEXT, " +//心电图记录时间 11
                        "diagnosisTime TEXT, " +//心电图诊断时间 12
                        "heartRhythm TEXT, " +//心电图心律 13
                        "symptomType INTEGER, " +//症状类型 14
                        "symptom TEXT, " +//诊断 15
                        "advice TEXT, " +//建议 16
                        "cardiograph TEXT, " +//心电图文件地址 17
                        "resultError TEXT" +//错误信息返回标志 18
                        ")"
        );
    }

    //数据库升级版本5
    private void createVersion5(SQLiteDatabase db) {
        //用户信息表
        db.execSQL("CREATE TABLE T_usercache(" +
                "id integer, " +//用户ID 1
                "cacheUrlId integer, " +//服务器ID 2
                "username text, " +//用户名 3
                "sex integer, " +//性别 4
                "brithday text, " +//出生年月 5
                "level text, " +//等级 6
                "height float, " +//身高 7
                "password text, " +//密码 8
                "nickname text, " +//昵称 9
                "email text, " +//邮箱 10
                "phone text, " +//电话 11
                "status integer, " +//用户状态 12
                "createDate text, " +//创建日期 13
                "type integer, " +//用户类型 1 不是医生 2 团队医生 3 个人医生 14
                "isDoctor integer" +//是否医生 0 不是医生 非0 医生 15
                ")"
        );
        //医患关系表
        db.execSQL("CREATE TABLE T_dpr(" +
                "id INTEGER, " +//服务器DPR 1
                "cacheUrlId INTEGER, " +//服务器ID 2
                "doctorUid INTEGER, " +//医生UID 3
                "patientUid INTEGER, " +//患者UID 4
                "groupId INTEGER, " +//分组ID 5
                "careLevel INTEGER, " +//关心等级 6
                "remark TEXT, " +//备注 7
                "operateDate TEXT" +//操作日期 8
                ")"
        );
    }

    //数据库升级版本到6
    private void upgradeVersion1To6(SQLiteDatabase db) {
        // Existing T_Doctorinfo rows read docType as 1, the value the column comment lists for an
        // individual doctor; the statement expects the column to be absent, since SQLite rejects
        // adding a duplicate column.
        db.execSQL("ALTER TABLE T_Doctorinfo ADD docType integer default '1'");
    }

    //数据库升级版本2-6 T_DoctorinfoTemp
    private void upgradeDocInfoTempData2To6(SQLiteDatabase db) {
        // Existing temporary rows read docType as 0, a value outside the 1 and 2 listed for
        // T_Doctorinfo; like upgradeVersion1To6 it fails if the column already exists.
        db.execSQL("ALTER TABLE T_DoctorinfoTemp ADD docType integer default '0'");
    }
}

/*
 * Writes a selected user's details into the SelectedUser table of healthassist.db, taking a
 * writable handle from its own DBDataHelper for each call and closing it afterwards.
 */
package com.talbeza.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBServer {

    private DBDataHelper dbhelper = null;

    public DBServer(Context context ){

        dbhelper = new DBDataHelper(context);//传入Context
    }

    // 添加选中的用户信息
    public void addSelectedUser( String name, String birthday, String gender, String guanxi,
                          String high,String phone , String weight){
        SQLiteDatabase db=dbhelper.getWritableDatabase();

        // The ? placeholders bind the seven values in order, so quotes in them need no escaping.
        db.execSQL("insert into SelectedUser(name,birthday,gender,guanxi,high,phone,weight) values(?,?,?,?,?,?,?)",
                new Object[]{ name, birthday, gender, guanxi, high, phone, weight});

    db.close();

	}
}

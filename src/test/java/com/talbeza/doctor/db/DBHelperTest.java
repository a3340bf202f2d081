/*
 * Runs DBHelper.onUpgrade from schema version 5 to DB_VERSION on an in-memory database that holds
 * only the two doctor tables, then checks that both tables gained a docType column.
 */
package com.talbeza.doctor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		boolean found = false;
		while (c.moveToNext()) {
			found |= column.equals(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return found;
	}

	@Test
	public void aVersion5DatabaseGetsTheDoctorTypeColumns() {
		// A null path gives an in-memory database, so the upgrade runs against the two tables made
		// here and not the app's database file.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE T_Doctorinfo(id integer, realName text)");
		db.execSQL("CREATE TABLE T_DoctorinfoTemp(id integer, realName text)");
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 5, DBHelper.DB_VERSION);
		assertTrue(hasColumn(db, "T_Doctorinfo", "docType"));
		assertTrue(hasColumn(db, "T_DoctorinfoTemp", "docType"));
		db.close();
	}
}

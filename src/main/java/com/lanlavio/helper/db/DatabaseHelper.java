/*
 * Opens a named, versioned database and holds the tables from createTables: the constructor binds
 * them to this helper, onCreate runs each CREATE statement, and onUpgrade drops and recreates them
 * all.
 */
package com.lanlavio.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;
import com.lanlavio.helper.sign.SignVerifier;

@Keep
@KeepMembers
abstract class DatabaseHelper extends SQLiteOpenHelper {

	private SQLiteTable[] tables;

	public DatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		tables = createTables();
		// Tables are bound only when verifySignature returns true; otherwise onUpgrade is the only
		// place that binds them.
		if (SignVerifier.verifySignature(this)) {
			for (SQLiteTable reflectTable : tables) {
				reflectTable.init(this);
			}
		}
	}

	protected abstract SQLiteTable[] createTables();

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteTable reflectTable : tables) {
			try {
				String sql = Http.getInstance().log(getClass().toString() + " sql->: %s", reflectTable.createTableSql());
				// Each table is created separately; a failure is printed and the remaining tables
				// still run.
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (SQLiteTable reflectTable : tables) {
			reflectTable.init(this).deleteTable();
		}
		onCreate(db);
	}
}

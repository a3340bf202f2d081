/*
 * Opens a database through a DatabaseHelper whose tables come from the subclass's
 * createSQLiteTables; the helper is not stored here, and the tables reach it through init.
 */
package com.lanlavio.helper.db;

import com.lanlavio.helper.app.AppApplication;

public abstract class SQLite {

	public SQLite() {
		// The name and version come from the runtime class's @SQLiteInit, so a subclass without it
		// fails here.
		SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
		init(AppApplication.INSTANCE, init.name(), init.version());
	}

	public SQLite(final AppApplication application, final String dbName, final int version) {
		init(application, dbName, version);
	}

	protected abstract SQLiteTable[] createSQLiteTables();

	private void init(AppApplication application, String dbName, int version) {
		new DatabaseHelper(application, dbName, version) {

			@Override
			protected SQLiteTable[] createTables() {
				return createSQLiteTables();
			}
		};
	}
}

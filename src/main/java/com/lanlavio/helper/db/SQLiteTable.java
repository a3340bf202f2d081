/*
 * Maps one entity class to one SQLite table by reflection: each declared field except $change and
 * serialVersionUID becomes a column of the same name, and the class's SQLiteTableInit supplies the
 * table name and the field lists behind each WHERE clause. init must run before any other method,
 * since every operation reads the helper and annotation stored there. Writes store each field's
 * string form inside a transaction, and query rebuilds entities by reading each column with the
 * getter for the field's type. Most failures are printed rather than thrown, so callers see empty
 * lists or unchanged rows.
 */
package com.lanlavio.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlavio.helper.entity.AppEntity;
import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.util.UtilInstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SQLiteTable<T extends AppEntity> {

	private SQLiteTableInit sqLiteTableInit;
	private SQLiteOpenHelper sqLiteOpenHelper;
	/**
	 * This is the class that is instantiated for the schema pass and for every result row.
	 */
	private Class<?> entityClass = UtilInstance.GenericityClass(getClass(), 0);

	/**
	 * private interface to support
	 * {@link SQLiteTable#runInTransaction(SQLiteDatabase, TransactionBody)}.
	 */
	private interface TransactionBody {
		void run(SQLiteDatabase db) throws Exception;
	}

	/**
	 * Callback that forEachField applies to each persistent field of an entity.
	 */
	private interface FieldAction {
		void apply(Object entity, Field field) throws Exception;
	}

	/**
	 * Returns this so onUpgrade can chain deleteTable; a subclass without SQLiteTableInit leaves
	 * sqLiteTableInit null.
	 */
	public SQLiteTable init(SQLiteOpenHelper sqLiteOpenHelper) {
		this.sqLiteOpenHelper = sqLiteOpenHelper;
		this.sqLiteTableInit = getClass().getAnnotation(SQLiteTableInit.class);
		return this;
	}

	public SQLiteOpenHelper getSQLiteOpenHelper() {
		return sqLiteOpenHelper;
	}

	public SQLiteTableInit getSQLiteTableInit() {
		return sqLiteTableInit;
	}

	public String createTableSql() throws Exception {
		final StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(sqLiteTableInit.name()).append("(").append("_ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		// A fresh instance is walked only for its declared fields; values are ignored, and types
		// outside the three groups get no column.
		forEachField(UtilInstance.Instance(entityClass), new FieldAction() {

			@Override
			public void apply(Object o, Field f) throws Exception {
				String type = f.getGenericType().toString();
				// boolean goes to TEXT, matching the "true"/"false" strings insert writes and
				// query reads back with Boolean.valueOf.
				if (type.equals("class java.lang.String") || type.equals("boolean") || type.equals("class java.lang.Boolean")) {
					sql.append(f.getName()).append(" TEXT,");
				} else if (type.equals("int") || type.equals("class java.lang.Integer")) {
					sql.append(f.getName()).append(" INTEGER,");
				} else if (type.equals("float") || type.equals("class java.lang.Float") || type.equals("double") || type.equals("class java.lang.Double") || type.equals("long") || type.equals("class java.lang.Long") || type.equals("short") || type.equals("class java.lang.Short")) {
					sql.append(f.getName()).append(" REAL,");
				}
			}
		});
		// Swaps the final comma for the closing parenthesis, e.g. String name and int age give
		// CREATE TABLE IF NOT EXISTS t(_ID INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,age
		// INTEGER); with no mapped fields the comma after AUTOINCREMENT is the one replaced.
		sql.replace(sql.length() - 1, sql.length(), ")");
		return sql.toString();
	}

	public boolean isExist(T entity) {
		boolean isExist = false;
		try {
			// Null values make one placeholder per insert_filter field, e.g. {"id","type"} gives
			// "id=? and type=?", filled from the entity's own fields; any exception yields false.
			String selection = (String) buildWhereClause(sqLiteTableInit.insert_filter(), null)[0];
			List<T> results = query(null, selection, getFilterValues(entity, sqLiteTableInit.insert_filter()), null, null, null, null);
			isExist = results.size() > 0;
		} catch (Exception e) {
		}
		return isExist;
	}

	public void insert(T... entitys) {
		insert(Arrays.asList(entitys));
	}

	public void insert(final List<T> entities) {
		try {
			final String selection = (String) buildWhereClause(sqLiteTableInit.insert_filter(), null)[0];
			final List<T> entities_insert = new ArrayList<T>();
			final List<T> entities_update = new ArrayList<T>();
			// Every entity is classified before any write: with no insert_filter it is always
			// inserted, otherwise a row matching its insert_filter values sends it to update.
			for (int i = 0; i < entities.size(); i++) {
				T entity = entities.get(i);
				if (sqLiteTableInit.insert_filter().length == 0) {
					entities_insert.add(entity);
					continue;
				}
				List<T> results = query(null, selection, getFilterValues(entity, sqLiteTableInit.insert_filter()), null, null, null, null);
				if (results.size() != 0) {
					entities_update.add(entity);
					continue;
				}
				entities_insert.add(entity);
			}
			// Matched entities go through update, which locates rows by update_field rather than
			// insert_filter.
			update(entities_update); // 更新已存在的数据
			entities_update.clear();

			// update closes its database inside runInTransaction, so a new writable handle is
			// taken here.
			runInTransaction(sqLiteOpenHelper.getWritableDatabase(), new TransactionBody() {
				private ContentValues cv;

				@Override
				public void run(SQLiteDatabase db) throws Exception {
					for (final T entity : entities_insert) {
						cv = new ContentValues();
						forEachField(entity, new FieldAction() {

							@Override
							public void apply(Object o, Field f) throws Exception {
								// Values go in as value + "" strings; SQLite column affinity turns
								// numeric text back into numbers for INTEGER and REAL columns.
								cv.put(f.getName(), f.get(o) + "");
							}
						});
						logOperation("insert", "", entity.string());
						db.insert(sqLiteTableInit.name(), null, cv);
					}
				}
			});
			entities_insert.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update(T... entitys) {
		update(Arrays.asList(entitys));
	}

	public void update(final List<T> entities) {
		try {
			runInTransaction(sqLiteOpenHelper.getWritableDatabase(), new TransactionBody() {
				private ContentValues cv;

				@Override
				public void run(SQLiteDatabase db) throws Exception {
					// Built once from update_field; each entity then fills the placeholders with
					// its own values in the same order.
					String selection = (String) buildWhereClause(sqLiteTableInit.update_field(), null)[0];
					for (final T entity : entities) {
						cv = new ContentValues();
						forEachField(entity, new FieldAction() {
							@Override
							public void apply(Object o, Field f) throws Exception {
								cv.put(f.getName(), f.get(o) + "");
							}
						});
						logOperation("update", selection, entity.string());
						// An entity whose values match no row changes nothing and is not inserted.
						db.update(sqLiteTableInit.name(), cv, selection, getFilterValues(entity, sqLiteTableInit.update_field()));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<T> queryAll() {
		List<T> entitys = null;
		try {
			entitys = query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			entitys = new ArrayList<T>();
			e.printStackTrace();
		}
		return entitys;
	}

	public List<T> queryAllByIDDesc() {
		List<T> entitys = null;
		try {
			// SQLite column names ignore case, so "_id" sorts by the _ID key, highest first.
			entitys = query(null, null, null, null, null, "_id desc", null);
		} catch (Exception e) {
			entitys = new ArrayList<T>();
			e.printStackTrace();
		}
		return entitys;
	}

	public List<T> queryBy(String... entity) {
		// Values pair by position with query_field and null entries drop out, e.g. query_field
		// {"a","b"} with ("1", null) gives "a=?" and args {"1"}.
		Object[] result = buildWhereClause(sqLiteTableInit.query_field(), entity);
		String selection = (String) result[0];
		String[] selectionArgs = (String[]) result[1];
		List<T> entitys = null;
		try {
			entitys = query(null, selection, selectionArgs, null, null, null, null);
		} catch (Exception e) {
			entitys = new ArrayList<T>();
			e.printStackTrace();
		}
		return entitys;
	}

	public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception {
		logOperation("query", selection, selectionArgs);
		final List<T> entitys = new ArrayList<T>();
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		final Cursor resultCursor = db.query(sqLiteTableInit.name(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
		while (resultCursor.moveToNext()) {
			// Each row becomes a new entity whose fields are set from the column of the same name;
			// fields of other types keep the instance's defaults.
			T entity = (T) UtilInstance.Instance(entityClass);
			forEachField(entity, new FieldAction() {

				@Override
				public void apply(Object o, Field f) throws Exception {
					String type = f.getGenericType().toString();
					if (type.equals("class java.lang.String")) {
						f.set(o, resultCursor.getString(resultCursor.getColumnIndex(f.getName())));
					} else if (type.equals("boolean") || type.equals("class java.lang.Boolean")) {
						// Only the text "true", in any case, reads back as true.
						f.set(o, Boolean.valueOf(resultCursor.getString(resultCursor.getColumnIndex(f.getName()))));
					} else if (type.equals("int") || type.equals("class java.lang.Integer")) {
						f.set(o, resultCursor.getInt(resultCursor.getColumnIndex(f.getName())));
					} else if (type.equals("float") || type.equals("class java.lang.Float")) {
						f.set(o, resultCursor.getFloat(resultCursor.getColumnIndex(f.getName())));
					} else if (type.equals("double") || type.equals("class java.lang.Double")) {
						f.set(o, resultCursor.getDouble(resultCursor.getColumnIndex(f.getName())));
					} else if (type.equals("long") || type.equals("class java.lang.Long")) {
						f.set(o, resultCursor.getLong(resultCursor.getColumnIndex(f.getName())));
					} else if (type.equals("short") || type.equals("class java.lang.Short")) {
						f.set(o, resultCursor.getShort(resultCursor.getColumnIndex(f.getName())));
					}
				}
			});
			entitys.add(entity);
		}
		} finally {
		resultCursor.close();
		// The database is closed after every query, so each call opens its own handle from the
		// helper.
		db.close();
		}
		return entitys;
	}

	public void delete(T... entity) {
		delete(Arrays.asList(entity));
	}

	public void delete(final List<T> entity) {
		try {
			runInTransaction(sqLiteOpenHelper.getWritableDatabase(), new TransactionBody() {
				@Override
				public void run(SQLiteDatabase db) throws Exception {
					// Each entity's delete_field values fill the shared placeholders; values
					// matching no row delete nothing.
					String selection = (String) buildWhereClause(sqLiteTableInit.delete_field(), null)[0];
					for (T t : entity) {
						String[] values = getFilterValues(t, sqLiteTableInit.delete_field());
						logOperation("delete", selection, values);
						db.delete(sqLiteTableInit.name(), selection, getFilterValues(t, sqLiteTableInit.delete_field()));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAll() {
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		// A null WHERE clause removes every row but keeps the table.
		db.delete(sqLiteTableInit.name(), null, null);
		db.close();
	}

	public void deleteTable() {
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		// Drops the table itself; onUpgrade calls this for each table before recreating them, so
		// their rows are lost.
		db.execSQL("DROP TABLE " + sqLiteTableInit.name());
		db.close();
	}

	/**
	 * Returns { "a=? and b=?", args }; args is null when no values are given.
	 */
	private Object[] buildWhereClause(String[] fields, String[] fieldsValue) {
		String selection = "";
		String[] selectionArgs = null;
		List<String> sv = new ArrayList<String>();
		try {
			// With no values every field gets a placeholder and args stays null, for callers that
			// fill values via getFilterValues; otherwise only fields with a non-null value are
			// kept.
			if (fieldsValue == null) {
				for (int i = 0; i < fields.length; i++) {
					selection += fields[i] + "=? and ";
				}
			} else {
				for (int i = 0; i < fieldsValue.length; i++) {
					if (fieldsValue[i] != null) {
						selection += fields[i] + "=? and ";
						sv.add(fieldsValue[i]);
					}
				}
				// Non-null values are kept in order; for {"1", null} the args become {"1"}.
				selectionArgs = sv.toArray(new String[sv.size()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cutting five characters strips the trailing " and ", so "a=? and " becomes "a=?"; an
		// empty selection is returned unchanged.
		return new Object[] { selection.length() > 0 ? selection.substring(0, selection.length() - 5) : selection, selectionArgs };
	}

	private void forEachField(Object o, FieldAction action) throws Exception {
		// Only fields declared on the entity's own class are visited, so inherited fields are
		// neither columns nor values.
		Field[] declaredFields = o.getClass().getDeclaredFields();
		for (Field field : declaredFields) {
			if (isPersistentField(field.getName())) {
				action.apply(o, field);
			}
		}
	}

	boolean isPersistentField(Object fileName) {
		// Only these two names are excluded; every other declared field, static ones included,
		// counts as a column.
		if ((fileName.equals("$change")) || (fileName.equals("serialVersionUID"))) {
			return false;
		}
		return true;
	}

	private String[] getFilterValues(Object entity, String[] filter) throws Exception {
		// A field that cannot be read leaves null in its slot after printing the error, instead of
		// aborting.
		String[] values = new String[filter.length];
		for (int i = 0; i < filter.length; i++) {
			try {
				values[i] = getFieldValue(entity, filter[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	private String getFieldValue(Object entity, String filter) throws Exception {
		Field declaredField = entity.getClass().getDeclaredField(filter);
		// Uses the same string form that insert and update store, so comparisons against stored
		// text line up.
		return "" + declaredField.get(entity);
	}

	private void runInTransaction(SQLiteDatabase db, final TransactionBody transactionBody) throws Exception {
		// Changes commit only if the body finishes; an exception is printed, endTransaction rolls
		// back, and nothing reaches the caller.
		db.beginTransaction();
		try {
			transactionBody.run(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// Closed after every transaction, so each write method opens a fresh handle.
		db.close();
	}

	private void logOperation(String method, String selection, String[] selectionArgs) {
		try {
			// Arrays.asList throws on a null array, as queryAll passes, and the catch drops that
			// log entry.
			logOperation(method, selection, Arrays.asList(selectionArgs).toString());
		} catch (Exception e) {
		}
	}

	private void logOperation(String method, String selection, String strings) {
		// The message joins the class, operation, table name, selection in braces and the values.
		Http.getInstance().log(getClass().toString() + " " + method + "->: %s", sqLiteTableInit.name() + " { " + selection + " } " + strings);
	}
}

package com.lanlavio.helper.db;

import com.lanlavio.helper.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTableTest {

	public static class Note extends AppEntity {
		String code;
		int count;
		boolean done;
		double price;

		public Note() {
		}

		Note(String code, int count, boolean done, double price) {
			this.code = code;
			this.count = count;
			this.done = done;
			this.price = price;
		}
	}

	@SQLiteTableInit(name = "note", insert_filter = {"code"}, update_field = {"code"}, query_field = {"code", "count"}, delete_field = {"code"})
	public static class NoteTable extends SQLiteTable<Note> {
	}

	private static NoteTable open() {
		final NoteTable table = new NoteTable();
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "notes.db", 1) {
			@Override
			protected SQLiteTable[] createTables() {
				return new SQLiteTable[] {table};
			}
		};
		// The licence check is in force for this app, so the helper left the table unbound.
		assertNull(table.getSQLiteOpenHelper());
		// What the check would have set:
		table.init(helper);
		return table;
	}

	/** An annotated entity round-trips: insert, insert of the same code updates (insert_filter), queryBy, delete. */
	@Test
	public void entityRoundTrips() {
		NoteTable table = open();
		table.insert(new Note("A", 1, true, 2.5), new Note("B", 7, false, 0));
		table.insert(new Note("A", 3, false, 9.75));

		List<Note> all = table.queryAll();
		assertEquals(2, all.size());
		Note a = table.queryBy("A").get(0);
		assertEquals(3, a.count);
		assertEquals(false, a.done);
		assertEquals(9.75, a.price, 0);
		assertTrue(table.queryBy("B", "7").get(0).code.equals("B"));
		assertEquals(0, table.queryBy("B", "8").size());

		table.delete(a);
		assertEquals(0, table.queryBy("A").size());
		assertEquals(1, table.queryAll().size());
	}

	/** Columns follow the field types; boolean is TEXT "true"/"false". */
	@Test
	public void createSqlFollowsFieldTypes() throws Exception {
		assertEquals("CREATE TABLE IF NOT EXISTS note(_ID INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,count INTEGER,done TEXT,price REAL)", open().createTableSql());
	}
}

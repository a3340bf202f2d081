/*
 * Tests AppHolderAdapter through NameAdapter, whose Holder inflates the platform two-line list
 * item, keeps its first text view in onCreated and writes "position:item" into it in load. The
 * inflater is first set by reflection and the list loaded again. The test then checks that a null
 * convertView yields a new row with its holder as the tag, and that passing that row back reuses
 * it.
 */
package com.lanlavio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppHolderAdapterTest {

	static class NameAdapter extends AppHolderAdapter<String, NameAdapter.Holder> {
		NameAdapter(Object owner) {
			// The list given here is not loaded while the check is in force, so the test sets it
			// again.
			super(owner, Arrays.asList("李明", "王芳"));
		}

		static class Holder extends AppHolderAdapter.ViewHolder<String> {
			TextView text;
			/**
			 * Counts onCreated calls, to show the holder is set up once per row.
			 */
			int created;

			Holder(AppHolderAdapter adapter) {
				super(adapter);
			}

			@Override
			protected int resourceId() {
				return android.R.layout.simple_list_item_2;
			}

			@Override
			protected void onCreated(Context context, View view) {
				created++;
				text = view.findViewById(android.R.id.text1);
			}

			@Override
			protected void load(Context context, int position, View view, String item) {
				text.setText(position + ":" + item);
			}
		}
	}

	/** Rows are made by a holder built with the adapter, reused through the view tag; the list waits on the licence check. */
	@Test
	public void holderMakesAndReusesRows() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NameAdapter adapter = new NameAdapter(context);
		// The check is in force: no inflater, and the given list was not loaded.
		assertNull(adapter.inflater);
		assertEquals(0, adapter.getCount());
		// What the check would have set:
		Field f = AppAdapter.class.getDeclaredField("inflater");
		f.setAccessible(true);
		// The field is declared on AppAdapter, a superclass, so it has to be looked up there.
		f.set(adapter, LayoutInflater.from(context));
		adapter.setList(Arrays.asList("李明", "王芳"));

		FrameLayout parent = new FrameLayout(context);
		View row = adapter.getView(1, null, parent);
		assertEquals("1:王芳", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		NameAdapter.Holder holder = (NameAdapter.Holder) row.getTag();
		// Passing the row back returns the same view, refilled with position 0 through the same
		// holder.
		assertSame(row, adapter.getView(0, row, parent));
		assertEquals("0:李明", holder.text.getText().toString());
		// Still one: reusing the row did not call onCreated again.
		assertEquals(1, holder.created);
		// Removing one of the two items leaves a count of 1.
		adapter.remove("李明");
		assertEquals(1, adapter.getCount());
	}
}

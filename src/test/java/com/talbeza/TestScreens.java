package com.talbeza;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Test support shared by the screen tests: waiting for the Loader threads, the text of a view, and the rows,
 * header and footer of a list (MListView).
 */
public final class TestScreens {
	private TestScreens() {
	}

	/**
	 * Runs the main looper until done is true (the Loaders answer from their own threads), and once more after
	 * that for what they post next; fails after about 20 s.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.call());
	}

	/** Text of the activity's TextView id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own adapter (without the MListView header and footer). */
	public static ListAdapter inner(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Data rows of a list (its header and footer left out); 0 while there is no list or adapter yet. */
	public static int rows(ListView list) {
		if (list == null || list.getAdapter() == null) return 0;
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Text of a TextView in row position of the list's own adapter. */
	public static String rowText(ListView lv, int position, int id) {
		View row = inner(lv).getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the MListView footer ("查看更多"). */
	public static void loadMore(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		View footer = a.getView(a.getCount() - 1, null, lv);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** Taps the MListView header ("点击刷新"). */
	public static void refresh(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		((ViewGroup) a.getView(0, null, lv)).getChildAt(0).performClick();
	}
}

package com.talbeza.doctor.archive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbeza.doctor.db.user.cache.UserCache;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the archive screens: the intent ArchiveIndexItemFactory.goPage builds for a seeded
 * patient, and waiting for the Loader threads.
 */
public final class ArchiveScreens {
	private ArchiveScreens() {
	}

	/** A seeded patient (account.json) as the patient list hands it on. */
	public static UserCache patient(int id) {
		String[] names = {"李明", "王芳", "赵强"};
		String[] births = {"1956-03-02", "1962-11-20", "1970-07-15"};
		int i = id - 101;
		String json = "{\"id\":" + id + ",\"username\":\"139000001" + String.format("%02d", id - 100) + "\",\"nickname\":\""
				+ names[i] + "\",\"sex\":" + (id == 102 ? 1 : 0) + ",\"brithday\":\"" + births[i] + "\",\"height\":170}";
		return new Gson().fromJson(json, UserCache.class);
	}

	/** The intent the archive index's tile builds (ArchiveIndexItemFactory.goPage) for key and patient. */
	public static Intent goPage(String key, UserCache patient) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArchiveUser user = new ArchiveUser();
		user.fillData(patient);
		ArchiveIndexItemFactory.goPage(host, key, user, patient);
		return shadowOf(host).getNextStartedActivity();
	}

	/** Runs the main looper until done is true (about 5 s at most). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) return;
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.call());
	}

	/** The list's own adapter (without the MListView header and footer). */
	public static ListAdapter inner(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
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
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
	}

	/** Taps the MListView header ("点击刷新"). */
	public static void refresh(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		((android.view.ViewGroup) a.getView(0, null, lv)).getChildAt(0).performClick();
	}
}

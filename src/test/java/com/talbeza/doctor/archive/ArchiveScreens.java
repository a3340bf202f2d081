package com.talbeza.doctor.archive;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talbeza.doctor.db.user.cache.UserCache;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the archive screens: the intent ArchiveIndexItemFactory.goPage builds for a seeded
 * patient (waiting and the list helpers are in com.talbeza.TestScreens).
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
}

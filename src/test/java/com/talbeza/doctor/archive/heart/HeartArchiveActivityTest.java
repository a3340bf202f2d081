/*
 * Robolectric test for the ECG archive list and the ECG viewer, both fed by the stub server's
 * archive2 area. The list shows five rows, and loadMore brings the remaining two. A record is then
 * added to the stub's ecgs array: one refresh shows it on top, and a second adds nothing and shows
 * a toast. A tapped row starts ShowEcgActivity with its position and every id in list order, and
 * the arrows step through them. The steps change the server's data in place, so their order
 * matters.
 */
package com.talbeza.doctor.archive.heart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.TestScreens;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.MListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.inner;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartArchiveActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void ecgListPagesRefreshesAndTheViewerStepsThroughTheList() throws Exception {
		Intent intent = ArchiveScreens.goPage("Electrocardiogram", ArchiveScreens.patient(101));
		final HeartArchiveActivity act = Robolectric.buildActivity(HeartArchiveActivity.class, intent).setup().get();
		final MListView lv = act.findViewById(R.id.lv);

		// first page: the 5 newest of 7, newest first; "查看更多" brings the other 2 (maxid = last - 1)
		waitFor(() -> inner(lv).getCount() == 5);
		assertEquals("2026-08-27 08:16:00", rowText(lv, 0, R.id.tv_time));
		assertEquals("无法诊断", rowText(lv, 1, R.id.tv_result));
		TestScreens.loadMore(lv);
		waitFor(() -> inner(lv).getCount() == 7);
		assertEquals("2026-06-03 08:10:00", rowText(lv, 6, R.id.tv_time));

		// a new ECG on the server comes in on top by refresh (sinceid = first + 1)
		JsonObject ecg = server.area("archive2").getAsJsonArray("ecgs").get(0).getAsJsonObject().deepCopy();
		ecg.addProperty("id", 1008);
		ecg.addProperty("diagnosisTime", "2026-09-01 07:00:00");
		// Appended at the end of the stub's array, yet it shows as row 0, so the list's order does
		// not follow the array's.
		server.area("archive2").getAsJsonArray("ecgs").add(ecg);
		TestScreens.refresh(lv);
		waitFor(() -> inner(lv).getCount() == 8);
		assertEquals("2026-09-01 07:00:00", rowText(lv, 0, R.id.tv_time));
		// a second refresh asks from the new top row: nothing new, no row twice
		ShadowToast.reset();
		TestScreens.refresh(lv);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// Still 8 rows, so no row was added twice.
		assertEquals(8, inner(lv).getCount());

		// the viewer opens the tapped ECG (from the local cache) and steps with the arrows
		shadowOf(lv).performItemClick(lv.getHeaderViewsCount() + 6);
		Intent show = shadowOf(act).getNextStartedActivity();
		assertEquals(6, show.getIntExtra("ecg_pos", -1));
		// All eight ids in list order, newest first, so the viewer can step without asking the
		// list again.
		assertArrayEquals(new int[]{1008, 1007, 1006, 1005, 1004, 1003, 1002, 1001}, show.getIntArrayExtra("ecg_ids"));
		ActivityController<ShowEcgActivity> c = Robolectric.buildActivity(ShowEcgActivity.class, show).setup();
		// setup() sends no window focus, so it is given here before the strip image is expected.
		c.windowFocusChanged(true);
		final ShowEcgActivity viewer = c.get();
		final TextView info = viewer.findViewById(R.id.tv_info);
		final ImageView photo = viewer.findViewById(R.id.iv_photo);
		// Position 6 of 8 counts as the second from the oldest, hence "第2次".
		assertEquals("第2次：窦性心动过速，建议复查", info.getText().toString());
		waitFor(() -> photo.getDrawable() != null);
		Drawable strip = photo.getDrawable();
		// The right arrow moves toward older records: from position 6 to 7, the oldest.
		viewer.findViewById(R.id.iv_show_right).performClick();
		assertEquals("第1次：窦性心律，心电图正常", info.getText().toString());
		// A different Drawable object shows that the image was reloaded for the new record.
		waitFor(() -> photo.getDrawable() != strip);
		// at the last one it stays
		viewer.findViewById(R.id.iv_show_right).performClick();
		assertEquals("第1次：窦性心律，心电图正常", info.getText().toString());
		viewer.findViewById(R.id.iv_left).performClick();
		// The left arrow goes back to position 6.
		assertEquals("第2次：窦性心动过速，建议复查", info.getText().toString());
	}
}

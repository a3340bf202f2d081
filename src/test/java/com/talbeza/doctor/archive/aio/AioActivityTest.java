/*
 * Robolectric tests for the detection-report pager, opened with the intent that
 * ArchiveScreens.goPage gets from the tile factory's DetectReport entry. Reports come five at a
 * time into a ViewPager, and reaching the last page asks the stub for the next batch. Each report
 * is shown by an AioDetailFrg, which detailShowing locates in the fragment manager. The tests
 * check the first report's contents and the paging, that the pager returns after recreate, and
 * that a patient without reports gets the empty view and no adapter.
 */
package com.talbeza.doctor.archive.aio;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AioActivityTest {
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
	public void reportsPageInFivesAndShowTheNewestFirst() throws Exception {
		// Built from the tile factory's intent for seeded patient 101, so the test starts the
		// screen exactly as the archive tile does.
		final AioActivity act = Robolectric.buildActivity(AioActivity.class,
				ArchiveScreens.goPage("DetectReport", ArchiveScreens.patient(101))).setup().get();
		final ViewPager pager = act.findViewById(R.id.vp);
		// The adapter is null until the first batch arrives, so the check guards against null
		// before counting.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
		// The detail fragment's view exists only once the pager has laid out its first page.
		waitFor(() -> detailShowing(act) != null);
		View page = detailShowing(act);
		assertEquals("李明", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("男", ((TextView) page.findViewById(R.id.tv_user_sex)).getText().toString());
		assertEquals("AIO-0011", ((TextView) page.findViewById(R.id.tv_dev_id)).getText().toString());
		assertEquals("2026-07-20 09:26:00", ((TextView) page.findViewById(R.id.tv_report_time)).getText().toString());
		ListView items = page.findViewById(R.id.lv);
		assertEquals(6, items.getAdapter().getCount());
		// The item is cast to Aio.AioDetectItem, so the list adapter has to keep handing out those
		// objects.
		assertEquals("138", ((Aio.AioDetectItem) items.getAdapter().getItem(2)).getValue());

		// reaching the last page loads the next five (offset 5): 2 more
		pager.setCurrentItem(4);
		// 5 from the first batch plus 2 from the batch at offset 5 make 7.
		waitFor(() -> pager.getAdapter().getCount() == 7);
		pager.setCurrentItem(6);
		// Checked without waiting, this only shows that moving to the last of the 7 added nothing
		// synchronously.
		assertEquals(7, pager.getAdapter().getCount());
	}

	@Test
	public void turnedTheReportsComeBack() throws Exception {
		ActivityController<AioActivity> ctl = Robolectric.buildActivity(AioActivity.class,
				ArchiveScreens.goPage("DetectReport", ArchiveScreens.patient(101))).setup();
		waitFor(() -> detailShowing(ctl.get()) != null);
		ctl.recreate();
		AioActivity act = ctl.get();
		// Both the new adapter and a detail view are awaited on the rebuilt activity before its
		// device id is read.
		waitFor(() -> ((ViewPager) act.findViewById(R.id.vp)).getAdapter() != null && detailShowing(act) != null);
		assertEquals("AIO-0011", ((TextView) detailShowing(act).findViewById(R.id.tv_dev_id)).getText().toString());
	}

	@Test
	public void aPatientWithoutReportsSeesTheEmptyView() throws Exception {
		final AioActivity act = Robolectric.buildActivity(AioActivity.class,
				ArchiveScreens.goPage("DetectReport", ArchiveScreens.patient(102))).setup().get();
		waitFor(() -> act.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
		// With no reports, the pager is never given an adapter at all.
		assertNull(((ViewPager) act.findViewById(R.id.vp)).getAdapter());
	}

	/** The page of position 0: the first AioDetailFrg the pager added. */
	private static View detailShowing(AioActivity act) {
		// getFragments lists them in the order they were added, so the first AioDetailFrg found is
		// returned.
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (f instanceof AioDetailFrg) {
				return f.getView();
			}
		}
		// null makes the callers' waitFor keep polling.
		return null;
	}
}

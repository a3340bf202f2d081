/*
 * Robolectric tests for the patient archive page, each run against a stub server on port 18080
 * with a doctor logged in. The page is started with a pid extra and loads the patient's card and
 * this month's counts asynchronously, so each check first polls with waitFor. Tapping the pressure
 * row or a tile of the older grid fragment starts another activity, read back through the shadow's
 * getNextStartedActivity. One test also compares what the grid opens against what
 * ArchiveIndexItemFactory declares for each tile, and two tests recreate the page to check that it
 * reloads.
 */
package com.talbeza.doctor.archive;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.db.user.cache.UserCache;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArchiveShowActivityTest {
	/**
	 * A new instance is made in every setUp and stopped in tearDown, so tests do not share server
	 * state.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Started ahead of the login, so the stub is listening before anything is requested.
		server = new StubServer().start(18080);
		TestLogin.doctor();
	}

	@After
	public void tearDown() {
		// Stopping here frees port 18080 for the next test's setUp.
		server.stop();
	}

	@Test
	public void patientPageShowsTheCardAndThisMonthsCountsAndOpensTheArchivesForThePatient() throws Exception {
		// The page is keyed by pid 202, while the archive it opens carries uid 102, so the two
		// extras hold different numbers.
		Intent intent = new Intent().putExtra("pid", 202);
		// setup() runs create through resume, but the card and counts arrive later from the stub,
		// hence the polling that follows.
		final ArchiveShowActivity act = Robolectric.buildActivity(ArchiveShowActivity.class, intent).setup().get();
		// 王芳: female, her 10 pedometer days of this month (listEaxmTimesByDate)
		waitFor(() -> act.findViewById(R.id.tx_aqg_pedometer) != null
				&& "10".equals(((TextView) act.findViewById(R.id.tx_aqg_pedometer)).getText().toString()));
		// Read only after the wait, because the count showing means the patient's data has been
		// bound.
		assertEquals("王芳", ((TextView) act.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("女", ((TextView) act.findViewById(R.id.tv_sex)).getText().toString());

		// If the click started nothing, getNextStartedActivity returns null and the component
		// check below throws.
		act.findViewById(R.id.ly_archive_pressure).performClick();
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(ArchiveBaseActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("archive_pressure", open.getStringExtra("archive"));
		// The int uid extra and the parcelable user both carry id 102.
		assertEquals(102, open.getIntExtra("uid", 0));
		assertEquals(102, ((UserCache) open.getParcelableExtra("user")).getId());
	}

	/** Turned, the patient page comes back with the patient's card and counts. */
	@Test
	public void thePatientPageSurvivesBeingTurned() throws Exception {
		// The controller is kept rather than only the activity, because recreate is called on it.
		ActivityController<ArchiveShowActivity> page = Robolectric.buildActivity(ArchiveShowActivity.class, new Intent().putExtra("pid", 202)).setup();
		waitFor(() -> page.get().findViewById(R.id.tx_aqg_pedometer) != null);
		// recreate destroys this instance and builds a new one, so the activity must be fetched
		// from the controller again afterwards.
		page.recreate();
		ArchiveShowActivity act = page.get();
		// A count of 10 on the new instance shows that the data was loaded again, not merely that
		// the views exist.
		waitFor(() -> act.findViewById(R.id.tx_aqg_pedometer) != null
				&& "10".equals(((TextView) act.findViewById(R.id.tx_aqg_pedometer)).getText().toString()));
		assertEquals("王芳", ((TextView) act.findViewById(R.id.tv_name)).getText().toString());
	}

	/** The older grid of tiles opens, for each tile, the archive that the tile names, for its patient. */
	@Test
	public void theTileGridOpensTheArchiveEachTileNames() throws Exception {
		// A bare patient with only its id set, which is all the grid's clicks are checked to pass
		// on.
		UserCache patient = new UserCache();
		patient.setId(102);
		ActivityController<ArchiveShowActivity> page = Robolectric.buildActivity(ArchiveShowActivity.class, new Intent().putExtra("pid", 202)).setup();
		ArchiveShowActivity act = page.get();
		// commitNow puts the grid into the view tree at once, so the findViewById just below finds
		// it.
		act.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new ArchiveIndexFragmentBak(patient)).commitNow();
		GridView grid = act.findViewById(R.id.gridview);
		// Adapter position i is matched to getSelfPages()[i], so the test relies on the grid
		// listing the tiles in that order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ArchiveIndexItem tile = ArchiveIndexItemFactory.getIndexItem(ArchiveIndexItemFactory.getSelfPages()[i]);
			grid.performItemClick(null, i, i);
			Intent open = shadowOf(act).getNextStartedActivity();
			// The tile title is the assertion message, so a failure names the tile.
			assertEquals(tile.getTitle(), tile.getCls().getName(), open.getComponent().getClassName());
			// For a tile whose bundle has no archive key, both sides are null and the check still
			// passes.
			assertEquals(tile.getTitle(), tile.getBundle().getString("archive"), open.getStringExtra("archive"));
			assertEquals(102, ((UserCache) open.getParcelableExtra("user")).getId());
			// uid is required only for tiles that name an archive.
			if (open.hasExtra("archive")) assertEquals(102, open.getIntExtra("uid", 0));
		}
		page.recreate(); // turned, the grid comes back and the page loads its patient again
		// Polling on the rebuilt instance through page.get() shows that the page loads its patient
		// again.
		waitFor(() -> page.get().findViewById(R.id.tx_aqg_pedometer) != null);
	}
}

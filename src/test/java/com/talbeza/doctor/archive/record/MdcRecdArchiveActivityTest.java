/*
 * Robolectric tests for the medical-record archive. The first test adds 20 copies of the first
 * seeded record to the stub's archive2 records, each with fresh record and photo ids, then checks
 * that the list shows 20 and then 3 more, that the refresh button starts again from the newest
 * page, and that a tapped record opens ShowMdcRecdActivity with its case, inspect and assay
 * photos, which still fill their PhotoCheckFrg fragments after recreate. The second starts
 * MdcRecdArchiveService directly for patient 102 and polls the local database until that patient's
 * records appear in the MdcCacheServer cache under the screen's save URL.
 */
package com.talbeza.doctor.archive.record;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.TestScreens;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.recd.MdcCacheServer;
import com.talbeza.doctor.db.recd.MdcRecdCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.doctor.photo.Attach;
import com.talbeza.doctor.photo.PhotoCheckFrg;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.MListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.talbeza.TestScreens.inner;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MdcRecdArchiveActivityTest {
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
	public void recordsPageAndOpenWithTheirPhotos() throws Exception {
		// 20 newer records on top of the 3 seeded ones: a full first page, then 3 by "查看更多" (maxid)
		JsonArray records = server.area("archive2").getAsJsonArray("records");
		// Each copy takes this record's fields, including its mrscts array of photo groups.
		JsonObject seed = records.get(0).getAsJsonObject();
		// Ids 2101 to 2120 are all above the seeded records, so "复诊20" (id 2120) becomes the
		// newest row.
		for (int i = 1; i <= 20; i++) {
			JsonObject r = seed.deepCopy();
			r.addProperty("id", 2100 + i);
			r.addProperty("medicalname", "复诊" + i);
			for (int j = 0; j < 3; j++) {
				// Photo ids follow (2100 + i) * 10 + j, e.g. 21010 to 21012 for i = 1, so no two
				// records share one; get(j) needs at least three groups in the seed.
				r.getAsJsonArray("mrscts").get(j).getAsJsonObject().addProperty("id", (2100 + i) * 10 + j);
			}
			records.add(r);
		}
		Intent intent = ArchiveScreens.goPage("MedicalRecord", ArchiveScreens.patient(101));
		final MdcRecdArchiveActivity act = Robolectric.buildActivity(MdcRecdArchiveActivity.class, intent).setup().get();
		final MListView lv = act.findViewById(R.id.lv);
		// A full first page of 20 is made up of the copies alone.
		waitFor(() -> inner(lv).getCount() == 20);
		assertEquals("复诊20", rowText(lv, 0, R.id.tv_mdc_name));
		TestScreens.loadMore(lv);
		// 20 copies plus the 3 seeded records make 23.
		waitFor(() -> inner(lv).getCount() == 23);
		// Row 20 is the first seeded record, directly after all the copies.
		assertEquals("眼科", rowText(lv, 20, R.id.tv_mdc_name));
		assertEquals("李明", rowText(lv, 21, R.id.tv_user_name));
		assertEquals("本人", rowText(lv, 21, R.id.tv_user_relation));
		// The count of 4 agrees with the 2 case, 1 inspect and 1 assay photos that this same row
		// opens below.
		assertEquals("4", rowText(lv, 21, R.id.tv_pic_num));
		assertEquals("26年06月09日", rowText(lv, 21, R.id.tv_upload_time));

		// "刷新" starts again from the newest page
		act.findViewById(R.id.tv_right).performClick();
		// Back to a single page of 20, so the 3 older rows were dropped.
		waitFor(() -> inner(lv).getCount() == 20);

		// a record opens its photos, case / inspect / assay
		TestScreens.loadMore(lv);
		waitFor(() -> inner(lv).getCount() == 23);
		// The header count is added because headers come before the data rows.
		shadowOf((ListView) lv).performItemClick(lv.getHeaderViewsCount() + 21);
		Intent show = shadowOf(act).getNextStartedActivity();
		ArrayList<Attach> cases = show.getParcelableArrayListExtra("case_attachs");
		assertEquals(2, cases.size());
		// Photo paths point at the stub's upload folder, so the viewer loads them from the test
		// server.
		assertEquals("http://127.0.0.1:18080/upload/recd/200200.png", cases.get(0).getPath());
		assertEquals(1, show.getParcelableArrayListExtra("inspect_attachs").size());
		assertEquals(1, show.getParcelableArrayListExtra("assay_attachs").size());
		// recreate right after setup, so the fragments checked below are the ones rebuilt from
		// saved state.
		ActivityController<ShowMdcRecdActivity> turned = Robolectric.buildActivity(ShowMdcRecdActivity.class, show).setup().recreate();
		ShowMdcRecdActivity photos = turned.get();
		// Each photo group sits in its own container, found by the container's id.
		PhotoCheckFrg caseFrg = (PhotoCheckFrg) photos.getSupportFragmentManager().findFragmentById(R.id.fl_case_recd);
		assertEquals(2, caseFrg.getPaths().size());
		PhotoCheckFrg assayFrg = (PhotoCheckFrg) photos.getSupportFragmentManager().findFragmentById(R.id.fl_assay_recd);
		assertEquals(1, assayFrg.getPaths().size());
	}

	@Test
	public void theBoundServiceLoadsThePatientsRecordsIntoTheScreensCache() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MdcRecdArchiveService.class);
		// A non-null result shows that the service is declared for this package.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
		// the record-archive screen's save URL and params for patient 102 (101's may be cached by the other test)
		final String saveUrl = HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_DOWNLOAD + "?uid=102&fid=0";
		// The service reads patient, ids and where to save from these extras; fid and rid are 0
		// here.
		intent.putExtra("uid", 102).putExtra("fid", 0).putExtra("rid", 0).putExtra("saveUrl", saveUrl).putExtra("saveParams", "");
		// create() only, with no start command; loading is triggered through the binder on the
		// next line.
		MdcRecdArchiveService service = Robolectric.buildService(MdcRecdArchiveService.class, intent).create().get();
		((MdcRecdArchiveService.ShowBinder) service.onBind(intent)).loadDataRecd();

		final BaseDBServer db = BaseDBServer.getInstance(RuntimeEnvironment.getApplication());
		final MdcCacheServer cacheServer = MdcCacheServer.getInstance(RuntimeEnvironment.getApplication());
		// Polls until the save URL has a cache key and the cache under that key is not empty.
		waitFor(() -> db.queryUrl(saveUrl, "") != null && !cacheServer.query(db.queryUrl(saveUrl, ""), -1, 20).isEmpty());
		List<MdcRecdCache> recds = cacheServer.query(db.queryUrl(saveUrl, ""), -1, 20);
		// Patient 102 has exactly one seeded record, id 2004.
		assertEquals(1, recds.size());
		assertEquals(2004, recds.get(0).getId());
		assertEquals(102, recds.get(0).getUid());
		assertEquals("骨科", recds.get(0).getMedicalname());
		assertEquals("2026-05-08 09:00:00", recds.get(0).getCheckDate());
		assertEquals("case", recds.get(0).getMrscts().get(0).getCheckType());
		// The first photo of its case group is the stub's upload path for that record.
		assertEquals("http://127.0.0.1:18080/upload/recd/200400.png", recds.get(0).getMrscts().get(0).getPhotopaths().get(0).getPath());
	}
}

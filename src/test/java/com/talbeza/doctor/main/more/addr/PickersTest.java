/*
 * Checks the region and department pickers opened from the doctor profile screen. setUp waits
 * until the profile shows the name loaded from the server, then the pickers are used. pick builds
 * each picker from the intent its parent started, waits for the expected row count and clicks the
 * row with the given text. answer hands the last picker's intent back to the profile that is
 * already open, through newIntent, because both profile screens are singleTask.
 */
package com.talbeza.doctor.main.more.addr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.doctor.main.more.HealthDocInfoActvitiy;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.more.DoctorInfoTest.clearLocalProfile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	private StubServer server;
	private ActivityController<DoctorInfoActvitiy> profile;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
		clearLocalProfile();
		profile = Robolectric.buildActivity(DoctorInfoActvitiy.class).setup();
		// Opening a picker only after the profile's server data has arrived keeps that data from
		// landing after the picker's answer is shown.
		waitFor(() -> "张医生".equals(text(profile.get(), R.id.et_name)));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the next screen the activity started, waits for its list, clicks a row by its text. */
	private static <T extends Activity> T pick(Activity from, Class<T> cls, int rows, String row) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, next).setup().get();
		ListView list = (ListView) act.findViewById(R.id.list);
		// The list is filled asynchronously, so the test waits for an adapter with exactly the
		// expected row count before reading any rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		assertEquals(rows, list.getAdapter().getCount());
		for (int i = 0; i < rows; i++) {
			Object item = list.getAdapter().getItem(i);
			// A row item is either a plain String or a Dictionary entry; for a Dictionary entry
			// its code name is compared.
			String name = item instanceof String ? (String) item
					: ((com.talbeza.doctor.db.dict.Dictionary) item).getCodeName();
			if (name.equals(row)) {
				// Clicks with a null view, using the index as both position and id.
				list.performItemClick(null, i, i);
				return act;
			}
		}
		// If no row text matches, the test fails instead of silently clicking nothing.
		throw new AssertionError("no row " + row);
	}

	/** The picker's answer comes back to the running (singleTask) profile screen through onNewIntent. */
	private void answer(Activity last) {
		Intent back = shadowOf(last).getNextStartedActivity();
		assertEquals(DoctorInfoActvitiy.class.getName(), back.getComponent().getClassName());
		// pause, newIntent and resume reproduce Android handing the result to the running
		// profile's onNewIntent.
		profile.pause().newIntent(back).resume();
	}

	@Test
	public void provinceCityCountyFromTheOfflineDatabaseComeBackAsAddr() throws Exception {
		// the open profile is brought forward and the pickers above it close (singleTop made a second profile)
		for (Class<?> step1 : new Class<?>[] { DoctorInfoActvitiy.class, HealthDocInfoActvitiy.class }) {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
					new ComponentName(RuntimeEnvironment.getApplication(), step1), 0);
			// Both profile screens must be declared singleTask, so the picker's result reaches the
			// open profile instead of creating a second one.
			assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		}
		DoctorInfoActvitiy doc = profile.get();
		doc.findViewById(R.id.tv_city).performClick();
		// The three levels have 4, 2 and 2 rows; each chosen row starts the next picker.
		SelectorActivity prov = pick(doc, SelectorActivity.class, 4, "浙江省");
		SelectorTwoActivity city = pick(prov, SelectorTwoActivity.class, 2, "宁波市");
		SelectorThreeActivity county = pick(city, SelectorThreeActivity.class, 2, "鄞州区");
		Intent back = shadowOf(county).peekNextStartedActivity();
		// The last picker joins the three choices with '|' into the addr extra.
		assertEquals("浙江省|宁波市|鄞州区", back.getStringExtra("addr"));
		answer(county);
		assertEquals("鄞州区", text(doc, R.id.tv_city));
	}

	@Test
	public void departmentAndSubDepartmentComeBackAsDetailPart() throws Exception {
		DoctorInfoActvitiy doc = profile.get();
		doc.findViewById(R.id.tv_hospital_part).performClick();
		PartSelectorOneActivity one = pick(doc, PartSelectorOneActivity.class, 3, "内科");
		PartSelectorTwoActivity two = pick(one, PartSelectorTwoActivity.class, 3, "内分泌科");
		// A department and its sub-department are joined with '.' in detailPart; the field then
		// shows only the sub-department.
		assertEquals("内科.内分泌科", shadowOf(two).peekNextStartedActivity().getStringExtra("detailPart"));
		answer(two);
		assertEquals("内分泌科", text(doc, R.id.tv_hospital_part));

		// 没有二级科室时, 一级科室本身就是唯一的选项
		doc.findViewById(R.id.tv_hospital_part).performClick();
		PartSelectorOneActivity again = pick(doc, PartSelectorOneActivity.class, 3, "全科");
		// A department with no sub-departments still opens the second picker, which has one row
		// with the department's own name.
		PartSelectorTwoActivity only = pick(again, PartSelectorTwoActivity.class, 1, "全科");
		answer(only);
		assertEquals("全科", text(doc, R.id.tv_hospital_part));
	}
}

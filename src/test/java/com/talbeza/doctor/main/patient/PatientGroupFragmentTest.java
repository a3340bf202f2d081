/*
 * Tests the group list on the Patients tab and opening a patient from it, against a StubServer on
 * port 18080. freshDoctor starts each test from known data: a default group with 2 patients and
 * group 12 with 1. row finds a group's view by name prefix and serverGroup reads the group as the
 * server now holds it, so each test can check both the list and the server.
 */
package com.talbeza.doctor.main.patient;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveShowActivity;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.groupRows;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.inputAndConfirm;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientGroupFragmentTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.freshDoctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The row of the group whose shown name starts with name. */
	private static View row(MainActivity act, String name) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.elv_group);
		// Only child views already attached to the list are scanned; groupRows(act) is run before
		// the scan.
		groupRows(act);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_group_name);
			// The shown name carries a count suffix such as " (2)", which is why the match is a
			// prefix match.
			if (text != null && text.getText().toString().startsWith(name)) return list.getChildAt(i);
		}
		throw new AssertionError("no group row " + name);
	}

	private JsonObject serverGroup(int id) {
		for (com.google.gson.JsonElement e : server.area("patient").getAsJsonArray("groups")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		// Returns null once the server no longer has the group, which is what the delete test
		// expects.
		return null;
	}

	@Test
	public void aGroupIsRenamedThenDeletedItsPatientsGoingToTheDefaultGroup() throws Exception {
		MainActivity act = patientsTab();
		assertEquals(Arrays.asList("默认分组 (2)", "高血压 (1)"), groupRows(act));
		// The default group hides its delete control, so it cannot be removed.
		assertEquals(View.GONE, row(act, "默认分组").findViewById(R.id.tv_delete).getVisibility());

		inputAndConfirm(row(act, "高血压").findViewById(R.id.tv_rename), "默认分组");
		// A rename to a name that already exists is refused at once with a toast, without waiting
		// for the server.
		assertEquals("该组名已经存在", ShadowToast.getTextOfLatestToast());
		inputAndConfirm(row(act, "高血压").findViewById(R.id.tv_rename), "慢病");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("慢病", serverGroup(12).get("groupName").getAsString());
		assertEquals(Arrays.asList("默认分组 (2)", "慢病 (1)"), groupRows(act));

		row(act, "慢病").findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, serverGroup(12));
		// The patient of the deleted group moves to the default group: 2 + 1 gives a count of 3.
		assertEquals(Arrays.asList("默认分组 (3)"), groupRows(act));
	}

	@Test
	public void aPatientOpensThePatientPageFromItsGroupAndFromTheAllList() throws Exception {
		MainActivity act = patientsTab();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.elv_group);
		list.expandGroup(1);
		groupRows(act);
		// With group 1 expanded, the flat positions are 0 for the default group, 1 for the second
		// group and 2 for its first patient.
		View patient = list.getChildAt(2);
		assertEquals("王芳", ((TextView) patient.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(list.performItemClick(patient, 2, 0));
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(ArchiveShowActivity.class.getName(), open.getComponent().getClassName());
		// The patient page is opened with the patient id in the pid extra.
		assertEquals(202, open.getIntExtra("pid", -1));

		act.findViewById(R.id.tv_patient_num).performClick();
		PatientListActivity all = Robolectric.buildActivity(PatientListActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		ListView patients = (ListView) all.findViewById(R.id.lv);
		assertEquals(3, patients.getAdapter().getCount());
		// The all-patients list holds 3 patients; the third row opens pid 203.
		patients.performItemClick(patients.getAdapter().getView(2, null, patients), 2, 0);
		open = shadowOf(all).getNextStartedActivity();
		assertEquals(ArchiveShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(203, open.getIntExtra("pid", -1));
	}
}

/*
 * Covers a patient's monthly report page and the patient settings on it, against a StubServer on
 * port 18080. Each test logs in with freshDoctor; dpr and reports read the server's relation and
 * report records, so each action can be checked on the server as well as on screen. The tests
 * cover writing this month's report and its effect on the no-report list and counter, changing
 * care level, group and remark, keeping the patient across recreation, and refusing a second
 * report for a month.
 */
package com.talbeza.doctor.main.patient.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.patient.PatientListActivity;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.inputAndConfirm;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTabController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientReportActivityTest {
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

	private JsonObject dpr(int id) {
		// Finds a doctor-patient relation by id in the server's patient area, or returns null.
		for (JsonElement e : server.area("patient").getAsJsonArray("dprs")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	/**
	 * Counts the reports for one relation whose reportYearMonth starts with the given prefix, for
	 * example "2024-05" for a yyyy-MM value.
	 */
	private int reports(int dprid, String yearMonth) {
		int n = 0;
		for (JsonElement e : server.area("patient").getAsJsonArray("reports")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("dprid").getAsInt() == dprid && r.get("reportYearMonth").getAsString().startsWith(yearMonth)) n++;
		}
		return n;
	}

	/** The report page of a patient, opened after the Patients tab has loaded. */
	private static PatientReportActivity reportPage(int dprid) throws Exception {
		patientsTab();
		Intent intent = new Intent().putExtra("dprid", dprid);
		return Robolectric.buildActivity(PatientReportActivity.class, intent).setup().get();
	}

	private static void write(PatientReportActivity act, String conclusion, String suggestion) {
		((EditText) act.findViewById(R.id.et_report_conclusion)).setText(conclusion);
		((EditText) act.findViewById(R.id.et_report_suggestion)).setText(suggestion);
		// The right-hand title control submits the report.
		act.findViewById(R.id.tv_right).performClick();
	}

	@Test
	public void writingTheMonthsReportTakesThePatientOffTheNoReportList() throws Exception {
		ActivityController<MainActivity> mainCtl = patientsTabController();
		MainActivity main = mainCtl.get();
		main.findViewById(R.id.tv_report_num).performClick();
		ActivityController<PatientListActivity> listCtl =
				Robolectric.buildActivity(PatientListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) listCtl.get().findViewById(R.id.lv);
		// Two patients start without a report this month; the first row opens relation 201.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(listCtl.get()).getNextStartedActivity();
		assertEquals(201, open.getIntExtra("dprid", -1));

		PatientReportActivity act = Robolectric.buildActivity(PatientReportActivity.class, open).setup().get();
		assertEquals("李明", ((TextView) act.findViewById(R.id.tv_name)).getText().toString());
		write(act, "", "多运动");
		// An empty conclusion is refused locally with a toast before anything is sent.
		assertEquals("结论不能为空", ShadowToast.getTextOfLatestToast());
		write(act, "血糖平稳", "多运动");
		waitFor(act::isFinishing);
		// The month is taken from the current date, so the check holds in whatever month the test
		// runs.
		assertEquals(1, reports(201, new SimpleDateFormat("yyyy-MM").format(new Date())));

		// Pausing and resuming the list reloads it; the reported patient is gone, so 2 rows become
		// 1.
		listCtl.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵强", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
		// 回到患者页: 重新加载后计数也变了
		mainCtl.pause().resume();
		// Resuming the main screen reloads the counts, and the pending-report text drops to one
		// person.
		waitFor(() -> "待生成报告1人".equals(((TextView) main.findViewById(R.id.tv_report_num)).getText().toString()));
	}

	@Test
	public void groupCareLevelAndRemarkAreChangedOnTheServer() throws Exception {
		PatientReportActivity act = reportPage(201);
		act.findViewById(R.id.rb_important).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The server has to store care level 1 before the radio button shows as checked, so the
		// test waits for each in turn.
		waitFor(() -> dpr(201).get("careLevel").getAsInt() == 1);
		waitFor(() -> ((RadioButton) act.findViewById(R.id.rb_important)).isChecked());

		act.findViewById(R.id.tv_group_name).performClick();
		// Item 1 of the group dialog is the second group, which the server then stores as group id
		// 12.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> "高血压".equals(((TextView) act.findViewById(R.id.tv_group_name)).getText().toString()));
		assertEquals(12, dpr(201).get("groupId").getAsInt());

		// An empty remark is refused with a toast; the non-empty one that follows is saved on the
		// server.
		inputAndConfirm(act.findViewById(R.id.tv_remark), "");
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		inputAndConfirm(act.findViewById(R.id.tv_remark), "按时复查");
		waitFor(() -> "按时复查".equals(((TextView) act.findViewById(R.id.tv_remark)).getText().toString()));
		assertEquals("按时复查", dpr(201).get("remark").getAsString());
	}

	@Test
	public void turnedTheReportPageShowsThePatientAgain() throws Exception {
		patientsTab();
		ActivityController<PatientReportActivity> page = Robolectric.buildActivity(PatientReportActivity.class, new Intent().putExtra("dprid", 201)).setup();
		String name = ((TextView) page.get().findViewById(R.id.tv_name)).getText().toString();
		// recreate rebuilds the activity from the same intent, so the dprid extra must bring back
		// the same patient name.
		page.recreate();
		assertEquals(name, ((TextView) page.get().findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void lastMonthsReportIsShownAndNotWrittenTwice() throws Exception {
		PatientReportActivity act = reportPage(201);
		View show = act.findViewById(R.id.tv_show_report);
		assertEquals(View.GONE, show.getVisibility());
		act.findViewById(R.id.iv_goback).performClick();
		// The show-report control is hidden at first and becomes visible after stepping back with
		// iv_goback.
		waitFor(() -> show.getVisibility() == View.VISIBLE);
		show.performClick();
		Intent open = shadowOf(act).getNextStartedActivity();
		ShowReportActivity report = Robolectric.buildActivity(ShowReportActivity.class, open).setup().get();
		assertEquals("李明", ((TextView) report.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("血压控制平稳", ((TextView) report.findViewById(R.id.tv_clu)).getText().toString());

		write(act, "又一份", "建议");
		// Writing for a month that already has a report is refused by the server, and the page
		// stays open.
		waitFor(() -> "该月报告已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
	}
}

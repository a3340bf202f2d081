/*
 * Tests the Patients tab of MainActivity against the StubServer. It covers the patient and report
 * counts, adding groups and the checks on group names, the doctor card's stars and links, a sticky
 * push that is followed once, and answers that arrive after the doctor has switched tabs. The
 * static helpers patientsTab, groupRows and inputAndConfirm are also used by other test classes,
 * which rely on patientsTab returning only once the tab's loads are done. Each added group is
 * checked twice: in the rows the list shows and in the groups array of the server's "patient"
 * area.
 */
package com.talbeza.doctor.main.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.bean.RefreshDoctocMessage;
import com.talbeza.doctor.comment.CommentActivity;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.doctor.main.permission.PermissionsActivity;
import com.talbeza.doctor.msg.ShowMsgActivity;
import com.talbeza.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientFragmentTest {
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

	/** MainActivity on the Patients tab, once the tab's loads (groups … comments) are done. */
	public static MainActivity patientsTab() throws Exception {
		return patientsTabController().get();
	}

	public static ActivityController<MainActivity> patientsTabController() throws Exception {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		// Both conditions must hold before the controller is returned: DoctorApplication holds the
		// comments, and the group list view exists.
		waitFor(() -> DoctorApplication.getComments() != null && ctl.get().findViewById(R.id.elv_group) != null);
		return ctl;
	}

	/** The texts of the group rows the groups list shows. */
	public static List<String> groupRows(MainActivity act) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.elv_group);
		// The list is not in a real window, so it is measured and laid out at 480 by 1600 pixels
		// by hand; its rows are only created during layout. Rows without a group-name view are
		// skipped, so only group rows are collected.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_group_name);
			if (name != null) rows.add(name.getText().toString());
		}
		return rows;
	}

	/** Opens InputDialog through the view, types name and confirms. */
	public static void inputAndConfirm(View opener, String name) {
		opener.performClick();
		// The latest AlertDialog is taken to be the one the click opened. Idling the looper after
		// confirming runs whatever the confirm posted to the main thread.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private int serverGroups() {
		return server.area("patient").getAsJsonArray("groups").size();
	}

	@Test
	public void showsTheCountsAndAddsAGroup() throws Exception {
		MainActivity act = patientsTab();
		assertEquals("共有患者3人", text(act, R.id.tv_patient_num));
		assertEquals("待生成报告2人", text(act, R.id.tv_report_num));
		assertEquals(2, groupRows(act).size());

		// The name is new, so the server goes from 2 to 3 groups and the list shows the group with
		// a patient count of 0.
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "糖尿病");
		waitFor(() -> "增加新组成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, serverGroups());
		assertTrue(groupRows(act).contains("糖尿病 (0)"));
	}

	@Test
	public void badGroupNamesAreRefusedBeforeTheServer() throws Exception {
		MainActivity act = patientsTab();
		// Three local refusals, in order: a name of spaces only, a name the list already has, and
		// an eleven-character name where ten is the limit. The sleep and idle give any stray
		// request time to land before the server count is checked to still be 2.
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "  ");
		assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "高血压");
		assertEquals("该组名已经存在", ShadowToast.getTextOfLatestToast());
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "一二三四五六七八九十十");
		assertEquals("组名最多10个字", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(2, serverGroups());
	}

	@Test
	public void aDoctorWithoutGroupsSeesHisFirstGroupAndCannotAddItTwice() throws Exception {
		// a new doctor: no patients and no groups yet
		server.area("patient").add("groups", new JsonArray());
		// Empty groups and dprs arrays make the server answer as for a doctor with no patients, so
		// the list starts with no rows.
		server.area("patient").add("dprs", new JsonArray());
		MainActivity act = patientsTab();
		assertEquals(0, groupRows(act).size());
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "糖尿病");
		waitFor(() -> "增加新组成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("糖尿病 (0)"), groupRows(act));
		// The duplicate check also covers a group added during this session, not only the groups
		// loaded at start.
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "糖尿病");
		assertEquals("该组名已经存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whenTheGroupsCannotBeLoadedANewGroupIsStillAdded() throws Exception {
		server.route("admin/doctorpatient/listgroup", req -> { throw new StubServer.Fail("分组加载失败"); });
		// The activity is built without patientsTab's wait. The toast shows the group load failed,
		// yet the add still takes the server from 2 to 3 groups.
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "分组加载失败".equals(ShadowToast.getTextOfLatestToast()));
		inputAndConfirm(act.findViewById(R.id.ll_add_patient), "糖尿病");
		waitFor(() -> "增加新组成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, serverGroups());
	}

	@Test
	public void theDoctorCardShowsTheStarsAndOpensTheCommentsAndTheProfile() throws Exception {
		MainActivity act = patientsTab();
		// (5+4+5)/3 与 (4+4+3)/3 的平均
		assertEquals("4.2", text(act, R.id.tv_star));
		int title = DoctorApplication.getDoctorBean().getProfessionaltitleID();
		// The level text is the array entry at the title id minus one, so title ids start at 1.
		assertEquals(act.getResources().getStringArray(R.array.array_doc_level)[title - 1], text(act, R.id.tv_level));

		act.findViewById(R.id.ll_comment).performClick();
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.lv);
		// CommentActivity is built from the captured intent and must list two comment rows.
		assertEquals(2, list.getAdapter().getCount());

		// 头像: 经权限页打开医生资料
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MoreFragmentTest.PERMISSIONS);
		// Permissions are already granted, so PermissionsActivity finishes on setup. What it
		// starts next appears in the same queue that shadowOf(act) reads.
		act.findViewById(R.id.iv_icon).performClick();
		open = shadowOf(act).getNextStartedActivity();
		assertEquals(PermissionsActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(PermissionsActivity.class, open).setup();
		assertEquals(DoctorInfoActvitiy.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStickyPushIsFollowedOnceThePatientsAreLoaded() throws Exception {
		// The push is posted as sticky before the activity exists, so the tab can only pick it up
		// when it registers. Once the push is followed the event is removed, which the null check
		// confirms.
		EventBus.getDefault().postSticky(new RefreshDoctocMessage(new JpushMessage(5, 1, "", "好的", 101, 1)));
		MainActivity act = patientsTab();
		// The first started screen after the loads is the chat for the push's sender, uid 101.
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(101, open.getIntExtra("uid", -1));
		assertNull(EventBus.getDefault().getStickyEvent(RefreshDoctocMessage.class));
		// the tab loads again when the doctor comes back to it, the push is not followed again
		act.findViewById(R.id.rb_score).performClick();
		ShadowLooper.idleMainLooper();
		act.findViewById(R.id.rb_patient).performClick();
		waitFor(() -> act.findViewById(R.id.tv_patient_num) != null && "共有患者3人".equals(text(act, R.id.tv_patient_num)));
		assertNull(shadowOf(act).getNextStartedActivity().getComponent()); // the permission request, no second chat
	}
	/** Answers that reach the Patients tab after the doctor moved to another tab are dropped, not a crash. */
	@Test
	public void switchingTabsWhileThePatientsTabLoads() throws Exception {
		// Each latch holds one route's answer on the server's thread, with a ten-second bound on
		// the wait. When released, the route answers with an empty list.
		CountDownLatch reports = new CountDownLatch(1), comments = new CountDownLatch(1);
		// the tab's reports and comments answer (empty) once the test lets them
		Function<CountDownLatch, StubServer.Api> heldBy = latch -> req -> {
			try {
				latch.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return new ArrayList<Object>();
		};
		server.route("admin/doctorpatient/listreportoutstatus", heldBy.apply(reports));
		server.route("admin/doctorpatient/listservicecomment", heldBy.apply(comments));
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Patient beans arriving shows the earlier loads are done while reports and comments are
		// still held. The loading dialog shown at that point is kept so the test can watch it
		// close.
		waitFor(() -> DoctorApplication.getPatientBeans() != null);
		Dialog loading = ShadowDialog.getLatestDialog();
		act.findViewById(R.id.rb_score).performClick();
		ShadowLooper.idleMainLooper();
		// Only the reports are released, while Score is showing, and the loading dialog must still
		// close.
		reports.countDown(); // the reports arrive on the Score tab
		waitFor(() -> !loading.isShowing());

		act.findViewById(R.id.rb_patient).performClick();
		waitFor(() -> act.findViewById(R.id.tv_patient_num) != null && "共有患者3人".equals(text(act, R.id.tv_patient_num)));
		// In the second round the Patients loads run again, and this time the comments are held
		// until the doctor leaves. Once they land, the fragment in fl_main must still be
		// DocScoreFragment.
		act.findViewById(R.id.rb_score).performClick();
		ShadowLooper.idleMainLooper();
		comments.countDown(); // the comments arrive on the Score tab
		waitFor(() -> DoctorApplication.getComments() != null);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof DocScoreFragment);
	}
}

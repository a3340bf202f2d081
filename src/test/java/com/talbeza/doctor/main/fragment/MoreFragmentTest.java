/*
 * Tests the "more" tab of MainActivity: the doctor's name and title, the unread-message hint, and
 * the rows that open the profile, the message centre and settings. setUp logs in, clears the local
 * profile tables and the cached DoctorBean so the profile is read from the server's "profile"
 * area. It also inserts one unread message for the hint to show. Tests edit that server area
 * before start(), because the start-up chain reads it. The profile row first goes through
 * PermissionsActivity, which throughPermissions plays out before next() names the screen that
 * follows.
 */
package com.talbeza.doctor.main.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.MainActivityTest;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.doctor.main.more.HealthDocInfoActvitiy;
import com.talbeza.doctor.main.more.SettingActivity;
import com.talbeza.doctor.main.permission.PermissionsActivity;
import com.talbeza.doctor.msg.MsgCenterActivity;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.talbeza.doctor.main.more.DoctorInfoTest.clearLocalProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
	/**
	 * The permission set is granted or denied as one block. throughPermissions denies every entry,
	 * and tests grant this same array before a click that should pass. PatientFragmentTest reuses
	 * it for its avatar click.
	 */
	static final String[] PERMISSIONS = { "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA" };
	private StubServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
		clearLocalProfile();
		// Clearing the static bean makes the start-up chain load the doctor afresh rather than
		// keep one set by an earlier test.
		DoctorApplication.setDoctorBean(null);
		// 一条未读的患者消息(MsgService 拉取后存入本地)
		MsgDBServer.getInstance(RuntimeEnvironment.getApplication())
				.insert(new Msg(9001, 1, "", "医生您好", 101, 1, 0, "", "2024-05-01 10:00:00"));
	}

	/** MainActivity after its start-up chain; a doctor who may not use the patient tabs lands on "more". */
	private void start() throws Exception {
		main = MainActivityTest.started(null);
		// Runs what the start-up chain posted to the main thread, so the tab's views are filled in
		// before any assertion.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The next screen MainActivity started (its own permission request has no component). */
	private String next() {
		// All started intents, including those started by screens built later such as
		// PermissionsActivity, are read from the queue behind shadowOf(main). Intents without a
		// component are skipped. A null result means no screen was started, which is how a test
		// asserts that a click led nowhere.
		Intent i = shadowOf(main).getNextStartedActivity();
		while (i != null && i.getComponent() == null) {
			i = shadowOf(main).getNextStartedActivity();
		}
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The profile row asks for the permissions first (PermissionsActivity), then opens the profile. */
	private String throughPermissions(boolean granted) {
		Intent ask = shadowOf(main).getNextStartedActivity();
		while (ask.getComponent() == null) {
			ask = shadowOf(main).getNextStartedActivity();
		}
		// The first started intent with a component must be PermissionsActivity, and it is built
		// from that same intent.
		assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
		PermissionsActivity pa = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
		// When permissions are denied, every one is reported as denied under request code 1. When
		// they are granted, they were already granted on the application, so setup alone lets the
		// activity decide. Either way it must be finishing, and whatever it started next is
		// returned.
		if (!granted) {
			int[] results = new int[PERMISSIONS.length];
			java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
			pa.onRequestPermissionsResult(1, PERMISSIONS, results);
		}
		assertTrue(pa.isFinishing());
		return next();
	}

	@Test
	public void moreTabShowsTheDoctorAndItsRowsOpenProfileMessagesAndSettings() throws Exception {
		// 已审核、职称"医师"、不属于机构: 只开放圈子和更多
		JsonObject profile = server.area("profile");
		// Setting title id 2 and removing the first org membership give the audited doctor outside
		// any institution that the comment above describes. The title line then reads the text for
		// title 2.
		profile.getAsJsonArray("doctorInfos").get(0).getAsJsonObject().addProperty("professionaltitleID", 2);
		profile.getAsJsonArray("orgUsers").remove(0);
		start();
		assertEquals("张医生", text(R.id.tv_name));
		assertEquals("职称: 医师", text(R.id.tv_level));
		// The hint shows because of the unread message inserted in setUp.
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_center_hint).getVisibility());

		// 没有授权时不进入资料页
		main.findViewById(R.id.rl_user_info).performClick();
		// With every permission denied, PermissionsActivity finishes without opening the profile,
		// so next() finds no screen.
		assertNull(throughPermissions(false));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		main.findViewById(R.id.rl_user_info).performClick();
		assertEquals(DoctorInfoActvitiy.class.getName(), throughPermissions(true));

		main.findViewById(R.id.rl_msg).performClick();
		assertEquals(MsgCenterActivity.class.getName(), next());
		main.findViewById(R.id.rl_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next());
	}

	@Test
	public void withoutAnAuditedProfileTheUserChoosesDoctorOrHealthManager() throws Exception {
		// Without its first doctorInfos entry the doctor has no audited profile, and the level
		// line asks for the profile to be completed.
		server.area("profile").getAsJsonArray("doctorInfos").remove(0);
		start();
		assertEquals("请完善个人资料", text(R.id.tv_level));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		main.findViewById(R.id.rl_user_info).performClick();
		// Even with permissions granted, the row opens no screen directly and shows a chooser
		// instead. Item 1 of that chooser leads through a second permissions pass to
		// HealthDocInfoActvitiy.
		assertNull(throughPermissions(true));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		assertEquals(HealthDocInfoActvitiy.class.getName(), throughPermissions(true));
	}
}

/*
 * Exercises the settings screen: logout, password change through ModifyPwdActivity, the update
 * check, the terms pages and account cancellation. Each test starts a StubServer on port 18080,
 * logs in as the doctor and builds a fresh SettingActivity. The results are read from the intents
 * that were started, from toasts and dialogs, from the static session id and shared preferences,
 * and, for the password and cancellation tests, from a new login against the server.
 */
package com.talbeza.doctor.main.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.talbeza.TestLogin;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.R;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.login.ServiceTerm;
import com.talbeza.net.Constant;
import com.talbeza.net.HttpOperation;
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
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private StubServer server;
	private SettingActivity act;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
		act = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Uses peek rather than get, so the intent stays queued; repeated calls inside waitFor keep
	 * seeing it. Returns null when nothing was started.
	 */
	private static String started(android.app.Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static AlertDialog alert() {
		// Returns the most recent AlertDialog shown, which can still be an older dialog. The
		// cancellation test guards against this by comparing dialog instances.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void logOutReturnsToLoginWithoutAutoLogin() {
		act.findViewById(R.id.tv_exit).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The logout work is posted after the confirm click, so the main looper is idled before
		// the results are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), started(act));
		assertTrue(act.isFinishing());
		assertNull(Constant.SESSION_ID);
		// The default passed here is true, so the assertion only passes if logout stored
		// auto_login as false.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE)
				.getBoolean("auto_login", true));
	}

	@Test
	public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
		act.findViewById(R.id.rl_modify_pwd).performClick();
		// Builds the password screen from the intent the settings row started;
		// getNextStartedActivity removes that intent from the queue.
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class,
				shadowOf(act).getNextStartedActivity()).setup().get();
		((EditText) modify.findViewById(R.id.et_oldpwd)).setText("abc999");
		((EditText) modify.findViewById(R.id.et_newpwd)).setText("abc789");
		((EditText) modify.findViewById(R.id.et_confirm)).setText("abc789");
		modify.findViewById(R.id.btn_sub_pwd).performClick();
		// A wrong old password is rejected only after the server answers, so the test waits for
		// the error toast.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) modify.findViewById(R.id.et_oldpwd)).setText(TestLogin.DOCTOR_PASSWORD);
		// Only the old password changes; the new and confirm fields still hold the earlier values,
		// so this submit is expected to succeed.
		modify.findViewById(R.id.btn_sub_pwd).performClick();
		waitFor(() -> started(modify) != null);
		assertEquals(LoginActivity.class.getName(), started(modify));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// A fresh login with the new password returns id 1, which shows the server stored the
		// change.
		assertEquals(1, TestLogin.login(TestLogin.DOCTOR_USERNAME, "abc789").getId());
	}

	@Test
	public void updateCheckSaysTheAppIsCurrent() throws Exception {
		act.findViewById(R.id.rl_update).performClick();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void termsPagesOpenInServiceTerm() {
		act.findViewById(R.id.rl_usera).performClick();
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(ServiceTerm.class.getName(), page.getComponent().getClassName());
		// The url extra is the concatenation of HttpOperation.BASE_URL_INIT and the user-agreement
		// path.
		assertEquals(HttpOperation.BASE_URL_INIT + GloableValue.URL_USER_AGREEMENT, page.getStringExtra("url"));
		ServiceTerm term = Robolectric.buildActivity(ServiceTerm.class, page).setup().get();
		// Checks that the WebView with id wb loaded exactly the url extra the page was started
		// with.
		assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) term.findViewById(R.id.wb)).getLastLoadedUrl());
		act.findViewById(R.id.rl_privacy).performClick();
		// For the privacy row only the title extra is checked.
		assertEquals("隐私政策", shadowOf(act).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void cancellationIsRefusedWhilePatientsAreSignedThenCancelsTheAccount() throws Exception {
		com.google.gson.JsonArray dprs = new com.google.gson.JsonArray();
		com.google.gson.JsonObject dpr = new com.google.gson.JsonObject();
		dpr.addProperty("id", 201);
		dpr.addProperty("doctorUid", 1);
		dprs.add(dpr);
		// Places one signed-patient relation for doctor uid 1 in the server's patient area; the
		// refusal dialog therefore reports a count of 1.
		server.area("patient").add("dprs", dprs);
		act.findViewById(R.id.tv_gbts).performClick();
		waitFor(() -> alert() != null);
		assertEquals("您还有1位签约患者，暂不能注销账号", shadowOf(alert()).getMessage().toString());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the refusal dialog starts nothing, so the account stays open.
		assertNull(started(act));

		server.area("patient").remove("dprs");
		// Keeps the refusal dialog so that the wait below only ends when a different dialog
		// appears.
		AlertDialog first = alert();
		act.findViewById(R.id.tv_gbts).performClick();
		waitFor(() -> alert() != first);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> started(act) != null);
		assertEquals(LoginActivity.class.getName(), started(act));
		try {
			// After cancellation, logging in must throw IllegalStateException with the server's
			// user-not-found message; a normal return fails the test.
			TestLogin.doctor();
			fail("the cancelled account still logs in");
		} catch (IllegalStateException expected) {
			assertTrue(expected.getMessage().contains("用户不存在"));
		}
	}
}

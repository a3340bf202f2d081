/*
 * Exercises LoginActivity against the stub server. It covers the first-run consent dialog and its
 * refusal path, the version check that runs once consent is given, and the update offer when the
 * server announces a higher version. It also covers logging in both from a remembered account and
 * from typed fields. agreedLogin is shared with the forgot-password and register tests, which
 * start from a login screen already past consent and the version check. Each test gets a fresh
 * server and no session id.
 */
package com.talbeza.doctor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.login.ServiceTerm;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.net.Constant;
import com.talbeza.stub.StubServer;
import com.talbeza.utils.SecurityUtil;
import com.lanlavio.helper.service.UpdataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Port 18080 matches the app's base URL, so the activity's requests reach this server.
		server = new StubServer().start(18080);
		// SESSION_ID is static and would otherwise carry a session from an earlier test into this
		// one.
		Constant.SESSION_ID = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** LoginActivity after consent, with its version check answered. */
	public static LoginActivity agreedLogin() throws Exception {
		// With consent already saved, setup skips the terms dialog, so the latest dialog is the
		// one shown while the version is checked.
		DoctorApplication.basePreferences.saveIsAgreement(true);
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog checking = ShadowDialog.getLatestDialog();
		// Waiting for that dialog to close means the version check answered before the caller
		// clicks anything.
		waitFor(() -> !checking.isShowing());
		return act;
	}

	private static SharedPreferences shared() {
		// The "shared" preferences are where TestLogin.rememberAccount and the login screen keep
		// username, hashed password and auto_login.
		return RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE);
	}

	private static String next(LoginActivity act) {
		// peek leaves the intent in place, so waitFor can poll this repeatedly and the test can
		// still read it afterwards; null means nothing has been started yet.
		Intent i = shadowOf(act).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheTermsAndLeavesWhenRefusedTwice() {
		// No consent is saved here, so setup shows the terms dialog first.
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog consent = ShadowDialog.getLatestDialog();
		// The privacy-policy link starts ServiceTerm with a title extra; building ServiceTerm from
		// that intent shows which bundled asset page it loads.
		consent.findViewById(R.id.agreement_tv2).performClick();
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals("隐私政策", page.getStringExtra("title"));
		ServiceTerm term = Robolectric.buildActivity(ServiceTerm.class, page).setup().get();
		assertEquals("file:///android_asset/cc1.html", shadowOf((WebView) term.findViewById(R.id.wb)).getLastLoadedUrl());

		// Refusing once only brings a second, reminder dialog; refusing that one finishes the
		// activity and consent stays unsaved.
		consent.findViewById(R.id.agreement_cancel).performClick();
		Dialog remind = ShadowDialog.getLatestDialog();
		assertNotSame(consent, remind);
		remind.findViewById(R.id.agreement_remind_cancel).performClick();
		assertTrue(act.isFinishing());
		assertFalse(DoctorApplication.basePreferences.readIsAgreement());
	}

	@Test
	public void agreeingChecksTheVersionThenLogsInWithTheSavedAccount() throws Exception {
		// A remembered account with auto_login set makes the screen log in by itself after the
		// version check, with nothing typed.
		TestLogin.rememberAccount(TestLogin.DOCTOR_USERNAME, TestLogin.DOCTOR_PASSWORD);
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.agreement_agreement).performClick();
		assertTrue(DoctorApplication.basePreferences.readIsAgreement());
		waitFor(() -> next(act) != null);
		assertEquals(MainActivity.class.getName(), next(act));
		// The session id handed back by the server is now held in the static Constant.
		assertTrue(Constant.SESSION_ID.startsWith("JSESSIONID="));
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// Raising the first appUpdates entry on the server to version 99 makes the check see a
		// release newer than the app.
		JsonObject release = server.area("account").getAsJsonArray("appUpdates").get(0).getAsJsonObject();
		release.addProperty("sysVersion", "99");
		release.addProperty("version", "9.9");
		DoctorApplication.basePreferences.saveIsAgreement(true);
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The offer's title carries the server's version string, here 9.9.
		assertEquals("请升级:9.9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// 确定: 取下载地址, 交给下载服务
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Robolectric records started services on the application's shadow, so the download
		// service is looked for there rather than on the activity.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedService() != null);
		assertEquals(UpdataService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logInSavesTheAccountAndOpensMain() throws Exception {
		LoginActivity act = agreedLogin();
		((EditText) act.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) act.findViewById(R.id.et_psd)).setText("abc123");
		act.findViewById(R.id.btn_login).performClick();
		waitFor(() -> next(act) != null);
		assertEquals(MainActivity.class.getName(), next(act));
		assertTrue(shared().getBoolean("auto_login", false));
		// The stored password is the md5 of username and password, the same value the login
		// request sends.
		assertEquals(SecurityUtil.md5("13800000001", "abc123"), shared().getString("password", null));
		// getNowUser holds the seeded doctor, id 1, once login has gone through.
		assertEquals(1, act.getNowUser().getId());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		LoginActivity act = agreedLogin();
		// Empty name is refused before the password is looked at, and both empty-field refusals
		// are read right after the click with no waiting.
		act.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.et_name)).setText("13800000001");
		act.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.et_psd)).setText("abc999");
		act.findViewById(R.id.btn_login).performClick();
		// The wrong password needs the server's answer, so this toast is awaited; no started
		// activity afterwards shows the login stopped there.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(act));
	}
}

/*
 * Drives registration from the login screen's register button against the stub server, using an
 * unregistered number for new accounts. smsCode requests a code, waits for the countdown and reads
 * the code the server recorded. The tests then type that code or deliberately alter it. They cover
 * a successful registration whose account can log in, refusals of unmatched passwords and of a
 * wrong code, a refused code request for the seeded doctor's number, and the terms link.
 */
package com.talbeza.doctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.TestLogin;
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
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.LoginActivityTest.agreedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * A number not seeded on the server, so a code can be sent to it and the account created; the
	 * doctor's seeded number is used where refusal is expected.
	 */
	private static final String PHONE = "13800000009";
	private StubServer server;
	private RegisterActivity act;

	@Before
	public void setUp() throws Exception {
		// Port 18080 matches the app's base URL; each test gets its own server.
		server = new StubServer().start(18080);
		Constant.SESSION_ID = null;
		LoginActivity login = agreedLogin();
		login.findViewById(R.id.btn_register).performClick();
		// The register intent the login screen started is replayed into a real RegisterActivity.
		act = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills an EditText of the register screen by id.
	 */
	private void type(int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Asks for the SMS code and returns the one the server sent. */
	private String smsCode() throws Exception {
		type(R.id.et_name, PHONE);
		act.findViewById(R.id.btn_get_code).performClick();
		Button btn = act.findViewById(R.id.btn_get_code);
		waitFor(() -> btn.getText().toString().startsWith("倒计时"));
		// The code sent is read from the server's smsCodes record for this phone.
		return server.area("account").getAsJsonObject("smsCodes").get(PHONE).getAsString();
	}

	@Test
	public void registersWithTheSmsCodeAndTheNewAccountLogsIn() throws Exception {
		String code = smsCode();
		type(R.id.et_register_code, code);
		type(R.id.et_pwd, "new123");
		type(R.id.et_confirm, "new123");
		act.findViewById(R.id.btn_register).performClick();
		// Finishing the activity marks a completed registration; logging in as the new phone then
		// shows the account exists.
		waitFor(() -> act.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(PHONE, TestLogin.login(PHONE, "new123").getUsername());
	}

	@Test
	public void aWrongCodeOrUnmatchedPasswordsAreRefused() throws Exception {
		// First the right code with unmatched passwords, then matching passwords with a code sure
		// to differ (000000, or 000001 if that is the real one); both refusals are read at once
		// and the screen stays open.
		String code = smsCode();
		type(R.id.et_pwd, "new123");
		type(R.id.et_confirm, "new124");
		type(R.id.et_register_code, code);
		act.findViewById(R.id.btn_register).performClick();
		assertEquals("两次密码不匹配", ShadowToast.getTextOfLatestToast());
		type(R.id.et_confirm, "new123");
		type(R.id.et_register_code, code.equals("000000") ? "000001" : "000000");
		act.findViewById(R.id.btn_register).performClick();
		assertEquals("短信验证码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void anAlreadyRegisteredPhoneGetsNoCode() throws Exception {
		type(R.id.et_name, TestLogin.DOCTOR_USERNAME);
		act.findViewById(R.id.btn_get_code).performClick();
		// This refusal comes from the server, so the toast is awaited rather than read at once.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTermsLinkOpensTheUserAgreement() {
		act.findViewById(R.id.tv_term).performClick();
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(ServiceTerm.class.getName(), page.getComponent().getClassName());
		// The terms page gets the agreement path on the same base URL as every request, and a
		// title containing 协议.
		assertEquals(HttpOperation.BASE_URL_INIT + GloableValue.URL_USER_AGREEMENT, page.getStringExtra("url"));
		assertTrue(page.getStringExtra("title").contains("协议"));
	}
}

/*
 * Drives the password-reset flow against the stub server. setUp opens the reset screen from the
 * login page, already past consent. It then requests an SMS code for the seeded doctor and waits
 * for the countdown, so each test starts with a code on the server. The tests type that code or a
 * different one. On success they carry the next intent into the confirm screen and log in with the
 * new password.
 */
package com.talbeza.doctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.TestLogin;
import com.talbeza.net.Constant;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
	private StubServer server;
	private ForgetPwdActivity act;

	@Before
	public void setUp() throws Exception {
		// Port 18080 is the one the app's base URL points at; each test starts its own server and
		// tearDown stops it.
		server = new StubServer().start(18080);
		// SESSION_ID is static, so a session left by an earlier test is cleared first.
		Constant.SESSION_ID = null;
		LoginActivity login = agreedLogin();
		login.findViewById(R.id.btn_forgetpwd).performClick();
		act = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) act.findViewById(R.id.et_phone)).setText(TestLogin.DOCTOR_USERNAME);
		act.findViewById(R.id.btn_get_code).performClick();
		Button btn = act.findViewById(R.id.btn_get_code);
		// The button text switching to the countdown shows the code request has been answered.
		waitFor(() -> btn.getText().toString().startsWith("倒计时"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String code() {
		// Reads the code the stub server recorded for the doctor's number, the one a phone would
		// receive.
		return server.area("account").getAsJsonObject("smsCodes").get(TestLogin.DOCTOR_USERNAME).getAsString();
	}

	@Test
	public void theCheckedCodeLetsANewPasswordBeSet() throws Exception {
		((EditText) act.findViewById(R.id.et_smscode)).setText(code());
		act.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(TestLogin.DOCTOR_USERNAME, next.getStringExtra("phone"));

		ForgetPwdConfirmActivity confirm = Robolectric.buildActivity(ForgetPwdConfirmActivity.class, next).setup().get();
		((EditText) confirm.findViewById(R.id.et_newpwd)).setText("xyz789");
		((EditText) confirm.findViewById(R.id.et_confirmpwd)).setText("xyz789");
		confirm.findViewById(R.id.btn_sub_pwd).performClick();
		waitFor(() -> confirm.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password and getting the seeded doctor id 1 shows the server
		// stored it.
		assertEquals(1, TestLogin.login(TestLogin.DOCTOR_USERNAME, "xyz789").getId());
	}

	/**
	 * The typed code is 000000 unless that is the real one, then 000001, so it always differs; the
	 * refusal toast is read right after the click, with no waitFor.
	 */
	@Test
	public void aWrongCodeStopsAtTheFirstStep() {
		((EditText) act.findViewById(R.id.et_smscode)).setText(code().equals("000000") ? "000001" : "000000");
		act.findViewById(R.id.btn_next).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).peekNextStartedActivity());
	}
}

/*
 * Robolectric tests of login through Loader against a StubServer on port 18080, stopped after each
 * test. login() runs an asynchronous request and blocks until either callback has stored its value
 * in user or error. The tests then check that the stored session cookie authorizes later requests,
 * and that loginCheck can log in again from the saved credentials.
 */
package com.talbeza.net;

import com.talbeza.TestLogin;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.stub.StubServer;
import com.talbeza.utils.SecurityUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoaderLoginTest {
	private StubServer server;
	private UserCache user;
	private String error;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		// Constant's fields are static and outlive a test, so they are cleared to stop one test's
		// session or credentials leaking into the next.
		Constant.SESSION_ID = null;
		Constant.USERNAME = null;
		Constant.PASSWORD = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String pwd) throws Exception {
		Loader<UserCache> loader = new Loader<UserCache>() {
			@Override
			public void onSuccess(UserCache result) {
				user = result;
			}

			@Override
			public void onError(String msg) {
				error = msg;
			}
		};
		String url = TestLogin.loginUrl(TestLogin.DOCTOR_USERNAME, pwd);
		// Caching is off for both reading and saving, so the answer always comes from the server
		// rather than an earlier run.
		loader.loadAssessByAsync(url, null, LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true));
		// Polls until one of the two callbacks has fired. Whichever field is set tells success
		// from failure.
		waitFor(() -> user != null || error != null);
	}

	@Test
	public void loginReturnsSeededDoctorAndKeepsTheSession() throws Exception {
		login(TestLogin.DOCTOR_PASSWORD);

		assertNull(error);
		assertEquals(1, user.getId());
		assertEquals("张医生", user.getShowName());
		assertEquals(175f, user.getHeight(), 0.01f);
		assertTrue(Constant.SESSION_ID.startsWith("JSESSIONID="));
		// the session cookie goes with later requests; without it the server answers "logout"
		String url = HttpOperation.BASE_URL_INIT + "doctorUnfinishedBusiness?uid=1";
		assertEquals("success", new JSONObject(new HttpOperation().getDatabyNet("GET", url, null)).getString("status"));
		// Dropping the cookie shows that the "success" above depended on it.
		Constant.SESSION_ID = null;
		assertEquals("logout", new JSONObject(new HttpOperation().getDatabyNet("GET", url, null)).getString("status"));
		// loginCheck logs in again with what the login answer gave
		Constant.USERNAME = user.getUsername();
		Constant.PASSWORD = user.getPassword();
		assertTrue(new HttpOperation().loginCheck());
		assertTrue(Constant.SESSION_ID.startsWith("JSESSIONID="));
	}

	@Test
	public void wrongPasswordReachesOnErrorWithTheServerMessage() throws Exception {
		login("wrong1");

		assertNull(user);
		assertEquals("用户名或密码错误", error);
		Constant.USERNAME = TestLogin.DOCTOR_USERNAME;
		// Gives loginCheck a wrong password hashed with the username through SecurityUtil.md5, so
		// it reaches the server and is refused.
		Constant.PASSWORD = SecurityUtil.md5(TestLogin.DOCTOR_USERNAME, "wrong1");
		assertFalse(new HttpOperation().loginCheck());
	}
}

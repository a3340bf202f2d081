/*
 * Checks that MsgService pulls a doctor's unread messages from the StubServer into the local
 * MsgDBServer table, and sends a message read on the device back to the server. Each test starts
 * the server on port 18080 and logs in a doctor first, then stops the server afterwards so the
 * port is free again. serverStatus reads the server's "msg" area to see what the service sent.
 */
package com.talbeza.doctor.main;

import android.content.Context;

import com.google.gson.JsonElement;
import com.talbeza.TestLogin;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.main.more.SettingActivity;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Scans the server's messages for the given id and returns its status. It returns -1 when no
	 * message has that id, so a missing message fails the equality checks instead of throwing.
	 */
	private int serverStatus(int id) {
		for (JsonElement e : server.area("msg").getAsJsonArray("messages")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("status").getAsInt();
		}
		return -1;
	}

	@Test
	public void pollsUnreadMessagesAndSyncsWhatWasReadHere() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MsgDBServer db = MsgDBServer.getInstance(app);
		// The DB singleton outlives a test, so rows left by earlier tests are removed before the
		// three unread messages for user 1 are counted.
		db.deleteAll();
		Robolectric.buildActivity(SettingActivity.class).setup(); // 已登录的界面在前台
		// Creating the service starts the poll. Idling the main looper for five seconds of virtual
		// time runs the work the service posts, and waitFor covers the answer that arrives on
		// another thread.
		Robolectric.buildService(MsgService.class).create();
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> db.queryUnreadMsgsByToUID(1).size() == 3);
		assertEquals(3, db.queryUnreadMsgsByToUID(1).size());
		// a forwarded record (type 4) asks the patient screens to reload
		assertTrue(SharedServer.getSp(app).getBoolean(SharedServer.SHARED_IS_UPDATE_PATIENT_INFO, false));

		// Message 5 is marked read only on the device, and that status must reach the server.
		// Message 6 stays at 0 there, so only the changed message was sent.
		db.updateReadStatus(5, 1);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> serverStatus(5) == 1);
		assertEquals(1, serverStatus(5));
		assertEquals(0, serverStatus(6));
	}
}

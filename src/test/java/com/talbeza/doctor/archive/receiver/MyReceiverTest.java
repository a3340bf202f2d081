/*
 * Robolectric tests for the app's handling of an opened JPush notification that carries a chat
 * from patient 101. open() sends the SDK's notification-opened broadcast, drains the main looper,
 * and returns the MainActivity intent the receiver starts. When the patients tab has already
 * loaded, that intent carries the message as a json extra and MainActivity goes straight on to the
 * chat. When no patients are loaded yet, the intent has no extra, and the chat is started only
 * after the sticky RefreshDoctocMessage event is gone.
 */
package com.talbeza.doctor.archive.receiver;

import android.app.Application;
import android.content.Intent;

import com.talbeza.TestLogin;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.bean.RefreshDoctocMessage;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.MainActivityTest;
import com.talbeza.doctor.msg.ShowMsgActivity;
import com.talbeza.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	/** The push's extra fields: a chat message from the seeded patient 101 to the doctor. */
	private static final String CHAT = "{\"id\":5,\"type\":1,\"title\":\"\",\"content\":\"好的\",\"fromUID\":101,\"toUID\":1}";
	private StubServer server;
	/**
	 * The Robolectric application, used both to send the broadcast and to read the activity it
	 * starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		// freshDoctor rather than doctor, so patients are loaded only where a test calls
		// patientsTab.
		TestLogin.freshDoctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The SDK's broadcast for the notification the doctor opened; returns the screen it starts. */
	private Intent open() {
		// The category is this app's package, as the SDK's broadcasts to it carry.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, CHAT));
		// Delivery is queued on the main looper, so it is run before the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A missing start makes getNextStartedActivity return null, and the line before then
		// throws.
		return main;
	}

	@Test
	public void anOpenedChatNotificationOpensTheChatThroughMainActivity() throws Exception {
		// Loads the patients first, so the receiver can attach the message.
		patientsTab();
		Intent main = open();
		// The payload arrives as a serializable JpushMessage whose fromUID is the patient in CHAT.
		assertEquals(101, ((JpushMessage) main.getSerializableExtra("json")).getFromUID());
		MainActivity act = MainActivityTest.started(main);
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(101, chat.getIntExtra("uid", -1));
	}

	/** Before the patients are loaded (the chat needs them) the Patients tab follows the push once it has them. */
	@Test
	public void beforeThePatientsAreLoadedThePatientsTabFollowsIt() throws Exception {
		Intent main = open();
		// No patients yet, so the intent comes without the message.
		assertFalse(main.hasExtra("json"));
		MainActivity act = MainActivityTest.started(main);
		// Polls until no sticky RefreshDoctocMessage remains, the point by which the chat is
		// expected to have been started.
		waitFor(() -> EventBus.getDefault().getStickyEvent(RefreshDoctocMessage.class) == null);
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(101, chat.getIntExtra("uid", -1));
	}
}

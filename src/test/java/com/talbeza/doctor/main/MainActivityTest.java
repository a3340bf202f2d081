/*
 * Robolectric tests for MainActivity against the stub server, with the cached doctor bean cleared
 * before each test. Each test builds the main screen and lets its start-up chain run (dictionary,
 * server time, organisation, doctor info). settled() waits until the chain is done so that no late
 * answer reaches the next test. The tests cover the tabs open to an audited doctor and the retry
 * image when the server time fails. They also cover tab limits without audited info, pushes that
 * open a named screen, the once-a-day notification prompt, and returning to login when the session
 * is dead. next() reads the next started screen and skips the component-less permission request.
 */
package com.talbeza.doctor.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.db.DBHelper;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.dict.DictServer;
import com.talbeza.doctor.dialog.CommonDialog;
import com.talbeza.doctor.main.fragment.MoreFragment;
import com.talbeza.doctor.main.fragment.PatientFragment;
import com.talbeza.doctor.main.more.SettingActivity;
import com.talbeza.doctor.msg.MsgCenterActivity;
import com.talbeza.doctor.msg.ShowMsgActivity;
import com.talbeza.net.Loader;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
		// With no cached doctor bean, the start-up chain has to fetch the doctor info again.
		DoctorApplication.setDoctorBean(null);
	}

	@After
	public void tearDown() throws Exception {
		// the Patients tab's loads still on their way end here, not in the next test (whose setUp clears the doctor)
		for (int i = 0; i < 50; i++) {
			// Fifty rounds of idling and 20 ms sleeps give about a second for pending answers to
			// arrive before the stub stops.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		server.stop();
	}

	/** MainActivity after its start-up chain (dictionary, server time, organisation, doctor info). */
	public static MainActivity started(Intent intent) throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Blocks until the start-up chain is done, so callers see the final tab state.
		settled(act);
		return act;
	}

	/** Waits until each screen's start-up chain is done, so that none of its answers reaches the next test. */
	private static void settled(MainActivity... acts) throws Exception {
		for (MainActivity act : acts) {
			View cover = act.findViewById(R.id.fl_empty);
			// The fl_empty cover is hidden once the start-up chain has finished.
			waitFor(() -> cover.getVisibility() == View.GONE);
		}
	}

	/** The next screen started (the permission request MainActivity makes has no component: skipped). */
	private static String next(Activity a) {
		// Peeks first, and pops only intents that have no component, so the named screen stays
		// queued for the caller.
		Intent i = shadowOf(a).peekNextStartedActivity();
		while (i != null && i.getComponent() == null) {
			shadowOf(a).getNextStartedActivity();
			i = shadowOf(a).peekNextStartedActivity();
		}
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void anAuditedDoctorGetsAllTabsAfterTheStartUpChain() throws Exception {
		MainActivity act = started(null);
		// The start-up chain stored 7 dictionary entries under XTJCTJ.
		assertEquals(7, DictServer.getInstance(act).queryByTitle("XTJCTJ").size());
		assertTrue(((RadioButton) act.findViewById(R.id.rb_patient)).isChecked());
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof PatientFragment);
		// MsgService is started through the application context, so it is read from the
		// application's shadow.
		assertEquals(MsgService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// 返回键: 第一次只提示
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit hint and leaves the screen open.
		assertEquals(act.getString(R.string.htoh_exit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void aServerTimeThatCannotBeFetchedLeavesTheRetryImage() throws Exception {
		// Every server-time request fails, and the failure's message reaches the user as the toast
		// checked below.
		server.route("getCurServerTime", req -> {
			throw new StubServer.Fail("服务器忙");
		});
		// and no earlier answer cached to fall back on
		DBHelper.getWriteDb(RuntimeEnvironment.getApplication()).delete("T_urlcache", "url = ?", new String[]{Url.getSysTimeUrl()});
		// Built with no intent, so there is no push to open.
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		View retry = act.findViewById(R.id.iv_empty);
		// The failed chain leaves the retry image shown instead of hiding the cover.
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAuditedInfoOnlyCircleAndMoreAreOpen() throws Exception {
		// Removing the first doctorInfos and orgUsers entries takes away the audited info, which
		// leaves only Circle and More open.
		server.area("profile").getAsJsonArray("doctorInfos").remove(0);
		server.area("profile").getAsJsonArray("orgUsers").remove(0);
		MainActivity act = started(null);
		assertTrue(((RadioButton) act.findViewById(R.id.rb_more)).isChecked());
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof MoreFragment);
		// The Patients tab stays on screen but cannot be clicked.
		assertFalse(act.findViewById(R.id.rb_patient).isClickable());
	}

	@Test
	public void aPushOpensTheScreenItNames() throws Exception {
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("json", new JpushMessage(5, 1, "", "好的", 101, 1));
		// The push in the "json" extra is read during setup, so the chat screen for uid 101 is the
		// first started intent.
		MainActivity act = Robolectric.buildActivity(MainActivity.class, chat).setup().get();
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(101, open.getIntExtra("uid", -1));

		Intent sys = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("json", new JpushMessage(8, 0, "系统通知", "资料已审核", 1, 1));
		MainActivity again = Robolectric.buildActivity(MainActivity.class, sys).setup().get();
		// This push opens the message centre. next() skips the permission request queued ahead of
		// it.
		assertEquals(MsgCenterActivity.class.getName(), next(again));
		// Both screens run their start-up chains, so both must finish before the next test.
		settled(act, again);
	}

	@Test
	public void disabledNotificationsAreOfferedOnceADay() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).setNotificationsEnabled(false);
		// A last-prompt time of 0 makes the prompt due.
		DoctorApplication.basePreferences.saveTxtime(0);
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Other dialogs can be shown as well, so the prompt is picked out by its CommonDialog
		// class.
		Dialog dlg = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog).findFirst().get();
		dlg.findViewById(R.id.dialog_btn_confirm).performClick();
		// Confirming opens the system notification settings for the app.
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
		// 当天不再提示
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The second screen, opened on the same day, adds no second prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog).count());
		settled(act, again);
	}

	@Test
	public void aDeadSessionClosesTheScreensAndReturnsToLogin() throws Exception {
		// Without the doctor info the main screen does not run the Patients tab's loads.
		server.area("profile").getAsJsonArray("doctorInfos").remove(0);
		MainActivity main = started(null);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The main screen has registered a receiver on its base context, and the asserts below
		// look that receiver up again.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.context == main.getBaseContext()));
		// Clearing the stub's sessions makes the next request meet a dead session.
		server.sessions.clear();
		setting.findViewById(R.id.tv_gbts).performClick();
		// The request started by the tap fails on the dead session, which leads to the login
		// screen.
		waitFor(() -> next(setting) != null);
		assertEquals(LoginActivity.class.getName(), next(setting));
		assertTrue(setting.isFinishing());
		// Auto-login is switched off. The default of true makes the assert fail if the key was
		// never written.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE)
				.getBoolean("auto_login", true));
		// the close-all broadcast reached the main screen's receiver (which then unregisters itself). Robolectric
		// hands it a ContextImpl where the platform hands the registering Activity, so main.finish() isn't seen here.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> BaseActivity.ACTION_HTOH_FINISH_ACTIVITY.equals(i.getAction())));
		// (the manifest's push receiver stays: Robolectric registers it on the same ContextImpl)
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.context == main.getBaseContext() && w.broadcastReceiver.getClass().getEnclosingClass() == BaseActivity.class));
		// and the loader thread that met the dead session ends
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(frames -> Arrays.stream(frames)
				.anyMatch(f -> f.getClassName().startsWith(Loader.class.getName()))));
	}
}

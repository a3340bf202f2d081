/*
 * Exercises the message centre and the chat screen against a StubServer on port 18080. setUp
 * empties the local message database and logs in again. openMain opens the Patients tab and checks
 * that the patient list and the cached relation response exist, which the chat screen reads. The
 * first test runs MsgService to fill the unread messages and opens a chat from the personal tab.
 * The second sends and refuses messages and opens the archive. The third pages system messages.
 */
package com.talbeza.doctor.msg;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveShowActivity;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.MsgService;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.talbeza.TestScreens.refresh;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.rows;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		// Emptying the local store before login means the unread counts come only from what
		// MsgService fetches during this test.
		MsgDBServer.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
		TestLogin.freshDoctor(); // static state another test may have left
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Log in → main screen, until the patients tab has loaded the doctor's patients. */
	private MainActivity openMain() throws Exception {
		final MainActivity main = patientsTab();
		// Both the patient list held by DoctorApplication and the cached relation response for
		// doctor 1 must exist before chat screens are opened.
		assertTrue(DoctorApplication.getPatientBeans() != null
				&& BaseDBServer.getInstance(main).queryUrl(Url.getDprsUrl(1)) != null);
		return main;
	}

	private static ListView list(FragmentActivity act, Class<? extends Fragment> frg) {
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			// Only a fragment of the given class that already has a view is used; otherwise null
			// is returned.
			if (frg.isInstance(f) && f.getView() != null) return (ListView) f.getView().findViewById(R.id.lv);
		}
		return null;
	}

	private static View row(ListView list, int row) {
		// Adds the header count, because the adapter's positions include any header rows.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	private JsonArray messages() {
		return server.area("msg").getAsJsonArray("messages");
	}

	/** More → message centre: patients with unread messages (filled by MsgService), a tap opens the chat. */
	@Test
	public void messageCentreListsUnreadPatientsAndOpensTheChat() throws Exception {
		final MainActivity main = openMain();
		Intent service;
		// Drains started services until MsgService is reached; other services started at login are
		// skipped.
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!MsgService.class.getName().equals(service.getComponent().getClassName()));
		// Creating the service and calling startCommand runs its fetch; idling the main looper for
		// five seconds runs its delayed work.
		Robolectric.buildService(MsgService.class, service).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Three unread messages addressed to doctor uid 1 must be stored before the centre is
		// opened.
		waitFor(() -> MsgDBServer.getInstance(main).queryUnreadMsgsByToUID(1).size() == 3);

		main.findViewById(R.id.rb_more).performClick();
		waitFor(() -> main.findViewById(R.id.rl_msg) != null);
		main.findViewById(R.id.rl_msg).performClick();
		final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(((RadioButton) centre.findViewById(R.id.rb_msg_per)).isChecked());
		assertEquals(0, ((ViewPager) centre.findViewById(R.id.vp)).getCurrentItem());
		final ListView list = list(centre, MsgPersonalFrg.class);
		waitFor(() -> rows(list) == 2);
		// The order of the two rows is not fixed, so the index of the wanted patient is found
		// first.
		int li = "李明".equals(rowText(list, 0, R.id.tv_name)) ? 0 : 1;
		assertEquals("李明", rowText(list, li, R.id.tv_name));
		assertEquals("好的，谢谢医生。", rowText(list, li, R.id.tv_msg));
		assertEquals("1", rowText(list, li, R.id.tv_hint));
		assertEquals("王芳", rowText(list, 1 - li, R.id.tv_name));

		// performItemClick takes a position that includes headers, hence the offset.
		int pos = li + list.getHeaderViewsCount();
		list.performItemClick(row(list, li), pos, pos);
		Intent chat = shadowOf(centre).getNextStartedActivity();
		assertEquals(ShowMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(101, chat.getIntExtra("uid", -1));
	}

	/** The chat: history from the server, send (in the list and in the server's data), refusals, archive. */
	@Test
	public void chatShowsHistorySendsAndRefuses() throws Exception {
		openMain();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowMsgActivity.class).putExtra("uid", 101);
		final ShowMsgActivity chat = Robolectric.buildActivity(ShowMsgActivity.class, open).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv);
		waitFor(() -> rows(list) == 3);
		assertEquals("李明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("医生您好，我最近血压有点高。", rowText(list, 0, R.id.tv_msg));
		assertEquals("请每天早晚各测一次血压并记录。", rowText(list, 1, R.id.tv_msg));
		// Records the server's message count so the new message's index and the unchanged count
		// can be checked later.
		int sent = messages().size();

		EditText input = (EditText) chat.findViewById(R.id.et_send);
		// Text made only of spaces counts as empty and is refused.
		input.setText("   ");
		chat.findViewById(R.id.tv_send).performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

		// The & and + characters check that the content reaches the server unchanged when sent.
		input.setText("请按时服药 & 复查+随访");
		chat.findViewById(R.id.tv_send).performClick();
		waitFor(() -> rows(list) == 4);
		assertEquals("请按时服药 & 复查+随访", rowText(list, 3, R.id.tv_msg));
		assertEquals(sent + 1, messages().size());
		JsonObject last = messages().get(sent).getAsJsonObject();
		assertEquals(1, last.get("fromUID").getAsInt());
		assertEquals(101, last.get("toUID").getAsInt());
		assertEquals("请按时服药 & 复查+随访", last.get("content").getAsString());

		TextView archive = (TextView) chat.findViewById(R.id.tv_right);
		assertEquals("档案", archive.getText().toString());
		archive.performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(ArchiveShowActivity.class.getName(), next.getComponent().getClassName());
		// The archive button opens the patient record linked to chat uid 101, which is pid 201.
		assertEquals(201, next.getIntExtra("pid", -1));

		// a patient no longer in service: told so, and nothing is sent
		DoctorApplication.setPatientBeans(new ArrayList<PatientBean>());
		// An empty patient list makes the same chat open for a patient who is out of service.
		ShowMsgActivity ended = Robolectric.buildActivity(ShowMsgActivity.class, open).setup().get();
		assertFalse(ended.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
		((EditText) ended.findViewById(R.id.et_send)).setText("还在吗");
		ended.findViewById(R.id.tv_send).performClick();
		ShadowLooper.idleMainLooper();
		// The refusal toast comes from background work, so the test idles, sleeps briefly, then
		// idles again before checking it.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals("该患者已不在服务期，无法回复您的消息", ShadowToast.getTextOfLatestToast());
		// The count is unchanged, so nothing reached the server.
		assertEquals(sent + 1, messages().size());
	}

	/** Opened with a user id the centre starts on the system messages, 10 a page, older ones on refresh above them. */
	@Test
	public void systemMessagesPaged() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Copies the first stored message ten times with ids 100 to 109 and numbered content,
			// so there is more than one page.
			JsonObject m = messages().get(0).getAsJsonObject().deepCopy();
			m.addProperty("id", 100 + i);
			m.addProperty("content", "系统消息" + i);
			messages().add(m);
		}
		// A uid extra makes the centre open on the system tab, page index 1.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class).putExtra("uid", 1);
		final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, open).setup().get();
		assertTrue(((RadioButton) centre.findViewById(R.id.rb_msg_sys)).isChecked());
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.vp)).getCurrentItem());
		final ListView list = list(centre, MsgSystemFrg.class);
		// The first page holds 10 rows, with the newest added message in the last row.
		waitFor(() -> rows(list) == 10);
		assertEquals("系统消息9", rowText(list, 9, R.id.tv_msg));
		assertEquals(centre.getString(R.string.htoh_sys_msg_name), rowText(list, 0, R.id.tv_name));

		refresh(list); // older page
		// A refresh puts 3 older messages above the first page, so the list grows to 13 rows and
		// the newest message moves to row 12.
		waitFor(() -> rows(list) == 13);
		assertEquals("欢迎使用医生端，请先完善个人资料。", rowText(list, 0, R.id.tv_msg));
		assertEquals("系统消息9", rowText(list, 12, R.id.tv_msg));
	}
}

/*
 * Robolectric tests for the doctors' circle (community) screens against the stub server. Each test
 * starts with a freshly logged-in doctor. The tests reach the Circle tab through openCircle() and
 * read the stub's circle data through data(), which shows what each request changed on the server.
 * One test lists the sections and pages the topics. One works through a topic's detail screen:
 * comments, praise, sharing and viewing the picture. One publishes a topic with a picture and
 * checks that the list reloads when the result comes back.
 */
package com.talbeza.doctor.circle.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.score.PicLookActivity;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;

import static com.talbeza.TestScreens.loadMore;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.rows;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.freshDoctor(); // static state another test may have left
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Log in → main screen → Circle tab, until the first section's topics are listed. */
	private MainActivity openCircle() throws Exception {
		// Waits until the first section's list has rows, so callers can read it straight away.
		final MainActivity main = patientsTab();
		main.findViewById(R.id.rb_circle).performClick();
		waitFor(() -> rows(topicList(main)) > 0);
		return main;
	}

	/**
	 * The list on the pager's first page, or null until the pager has a child.
	 */
	static ListView topicList(Activity act) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		if (pager == null || pager.getChildCount() == 0) return null;
		return (ListView) pager.getChildAt(0).findViewById(R.id.list);
	}

	/**
	 * A fresh copy of the stub's named circle array on each call, so it shows any writes that
	 * requests made since the last call.
	 */
	private List<JsonObject> data(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : server.area("circle").getAsJsonArray(name)) out.add(e.getAsJsonObject());
		return out;
	}

	private void clickRow(Activity act, ListView list, int row) {
		// Adds the list's header count to the row. The row view is built with getView so the item
		// can be clicked even if it is not on screen.
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	@Test
	public void circleTabListsSectionsAndPagesTopics() throws Exception {
		JsonArray topics = server.area("circle").getAsJsonArray("topics");
		// Appends 9 copies of the first seeded topic, with ids 100 to 108 and titles 话题0 to 话题8.
		// Together with the seeded topic that makes 11 in the first section.
		for (int i = 0; i < 9; i++) {
			JsonObject t = topics.get(0).getAsJsonObject().deepCopy();
			t.addProperty("id", 100 + i);
			t.addProperty("title", "话题" + i);
			topics.add(t);
		}
		MainActivity main = openCircle();
		ViewGroup strip = (ViewGroup) ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals("临床交流", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("病例讨论", ((TextView) strip.getChildAt(2)).getText().toString());
		assertEquals(3, strip.getChildCount()); // the patients' section (bbsType 2) is not shown

		final ListView list = topicList(main);
		// 话题8 comes first. 10 rows on the first page leave the seeded topic for the next page.
		assertEquals(10, rows(list)); // newest first, one page of 10
		assertEquals("话题8", rowText(list, 0, R.id.ctitle));
		loadMore(list);
		waitFor(() -> rows(list) == 11);
		// The 11th row is the seeded topic, which has a praise count of 3.
		assertEquals("高血压患者的随访经验", rowText(list, 10, R.id.ctitle));
		assertEquals("3", rowText(list, 10, R.id.cgood));

		clickRow(main, list, 10);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CommunityDetailTwoActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped topic as the Parcelable extra "eentry"; here that
		// is topic 1.
		assertEquals(1, ((Community) detail.getParcelableExtra("eentry")).getTopicID());
	}

	@Test
	public void detailCommentsPraiseShareAndPicture() throws Exception {
		MainActivity main = openCircle();
		clickRow(main, topicList(main), 1); // 高血压患者的随访经验 (topic 1, 2 comments, 3 praises)
		final CommunityDetailTwoActivity detail = Robolectric.buildActivity(CommunityDetailTwoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView comments = (ListView) detail.findViewById(R.id.list);
		// Two comments seeded for topic 1, shown once the detail load has answered.
		waitFor(() -> rows(comments) == 2);
		assertEquals("随访间隔一般多久？", rowText(comments, 0, R.id.tcontent));

		// an empty comment is refused and nothing is sent
		detail.findViewById(R.id.btn_pj).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// With the comment field still empty the dialog is refused by a toast. countComments
		// confirms the stub received nothing.
		dlg.findViewById(R.id.btn_comment_ok).performClick();
		assertEquals(detail.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());
		assertEquals(2, countComments(1));

		((EditText) dlg.findViewById(R.id.et_comment)).setText("一般两周一次 & 视血压+症状调整");
		// The text contains & and +, so the assertions below also check that these characters
		// reach the stub unchanged.
		dlg.findViewById(R.id.btn_comment_ok).performClick();
		waitFor(() -> rows(comments) == 3);
		// The new comment is listed first, with the logged-in doctor's name as author.
		assertEquals("一般两周一次 & 视血压+症状调整", rowText(comments, 0, R.id.tcontent));
		assertEquals("张医生", rowText(comments, 0, R.id.tauthor));
		assertEquals(3, countComments(1));
		// The stub appends the new comment as the third entry of its comments array.
		assertEquals("一般两周一次 & 视血压+症状调整", data("comments").get(2).get("comment").getAsString());

		// praise
		final TextView good = (TextView) detail.findViewById(R.id.cgood);
		assertEquals("3", good.getText().toString());
		good.performClick();
		// The count on screen goes up only after the praise request answers, so the test waits for
		// "4".
		waitFor(() -> "4".equals(good.getText().toString()));
		// Topic 1 is the first entry of the stub's topics array, and its count is now 4 there as
		// well.
		assertEquals(4, data("topics").get(0).get("praiseCount").getAsInt());

		// share
		detail.findViewById(R.id.btn_pshare).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Sharing starts an ACTION_SEND intent whose text is the fixed share hint string.
		assertEquals(detail.getString(R.string.htoh_community_share_hint), share.getStringExtra(Intent.EXTRA_TEXT));

		// the picture full screen
		View header = comments.getAdapter().getView(0, null, comments);
		// Position 0 of the adapter is the header that holds the topic's picture.
		header.findViewById(R.id.iv_img).performClick();
		// The picture screen is started through the application context, so its intent is read
		// from the application's shadow, not the activity's.
		Intent look = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PicLookActivity.class.getName(), look.getComponent().getClassName());
		PicLookActivity pic = Robolectric.buildActivity(PicLookActivity.class, look).setup().get();
		// PicLookActivity shows the picture in a PhotoView.
		assertTrue(pic.findViewById(R.id.img_photo) instanceof PhotoView);
	}

	private int countComments(int topicId) {
		int n = 0;
		// Counts the stub's comments whose topicID matches.
		for (JsonObject c : data("comments")) n += c.get("topicID").getAsInt() == topicId ? 1 : 0;
		return n;
	}

	@Test
	public void publishedTopicIsListed() throws Exception {
		final MainActivity main = openCircle();
		main.findViewById(R.id.iv_right).performClick();
		// The publish screen is started for a result, and that same request is later answered to
		// the main screen.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		ArrayList<TabCategory> tabs = request.intent.getParcelableArrayListExtra("tabs");
		// Only 2 categories are passed to the publish screen, although the strip shows 3 sections.
		assertEquals(2, tabs.size());
		final PublicTopicActivity publish = Robolectric.buildActivity(PublicTopicActivity.class, request.intent).setup().get();

		// no section chosen yet: refused
		publish.findViewById(R.id.btn_public).performClick();
		// Publishing with no section chosen is refused by a toast before anything is sent.
		assertEquals(publish.getString(R.string.hint_topic), ShadowToast.getTextOfLatestToast());

		publish.findViewById(R.id.tsection).performClick();
		ListView sections = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_section);
		// Choosing the first row of the section dialog writes 临床交流 into the section field; the
		// stub later stores it as channelID 1.
		sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
		assertEquals("临床交流", ((TextView) publish.findViewById(R.id.tsection)).getText().toString());
		((EditText) publish.findViewById(R.id.ttitle)).setText("家庭血压计怎么选");
		((EditText) publish.findViewById(R.id.tcontent)).setText("推荐上臂式电子血压计。");

		// a picture from the gallery
		publish.findViewById(R.id.pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_file).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File jpg = File.createTempFile("topic", ".jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Delivers the file's Uri as if the gallery had returned it.
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

		publish.findViewById(R.id.btn_public).performClick();
		// A successful publish finishes the screen with RESULT_OK.
		waitFor(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		// The new topic is the fourth entry of the stub's topics array.
		JsonObject topic = data("topics").get(3);
		assertEquals("家庭血压计怎么选", topic.get("title").getAsString());
		assertEquals(1, topic.get("channelID").getAsInt());
		assertEquals("张医生", topic.get("author").getAsString());
		assertEquals(jpg.length(), topic.get("picBytes").getAsLong());

		// back on the Circle tab the list is loaded again and shows it first
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		// The section now has 3 rows, with the new topic first.
		waitFor(() -> rows(topicList(main)) == 3);
		assertEquals("家庭血压计怎么选", rowText(topicList(main), 0, R.id.ctitle));
	}
}

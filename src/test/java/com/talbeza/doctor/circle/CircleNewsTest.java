/*
 * Robolectric tests for the health-news screen against the stub server. Each test starts with a
 * freshly logged-in doctor. The test seeds the stub's circle/news array with news dated relative
 * to now. It then reaches CircleNewsActivity from the More tab of the main screen and checks the
 * channel tabs, the list grouped by day with a date row per day, and the 10-day paging. It also
 * taps a row through real touch events to open NewsDetailActivity. Last, it rebuilds the screen
 * with no network to check what is read back from the local tables. The day() helper produces both
 * the seeded dates and the expected date rows, so the two always agree.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.talbeza.TestScreens.loadMore;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.rows;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleNewsTest {
	/**
	 * One day in milliseconds; day() uses it to step back whole days from now.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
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

	/**
	 * Appends one news item in channel 11 to the stub's news array, published daysAgo days before
	 * now at the given time of day.
	 */
	private void addNews(int id, String title, long daysAgo, String time) {
		JsonObject n = new JsonObject();
		n.addProperty("id", id);
		n.addProperty("channelID", 11);
		n.addProperty("title", title);
		n.addProperty("summary", "摘要");
		n.addProperty("content", "<p>" + title + "</p>");
		n.addProperty("picUrl", "/upload/news/" + id + ".jpg");
		n.addProperty("refUrl", "http://127.0.0.1:18080/news/" + id);
		n.addProperty("author", "健康频道");
		n.addProperty("publishDate", day(daysAgo) + " " + time);
		((JsonArray) server.area("circle").get("news")).add(n);
	}

	private static String day(long daysAgo) {
		// Subtracts whole days from the current time and formats the result with the default time
		// zone, in the same form the date rows show.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
	}

	private static ListView newsList(CircleNewsActivity act) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		// Returns null until the pager has its first page, so it can be polled inside waitFor
		// before the list exists.
		return pager == null || pager.getChildCount() == 0 ? null : (ListView) pager.getChildAt(0).findViewById(R.id.list);
	}

	/** More tab → 健康资讯 → channels as tabs → news by day in 10-day windows → detail; offline from the tables. */
	@Test
	public void newsListedByDayPagedByTenDaysAndOpened() throws Exception {
		// Replacing the array removes any seeded news, so only the five dated items below decide
		// the row counts.
		server.area("circle").add("news", new JsonArray()); // only dated news of this test
		addNews(51, "今日健康提示", 0, "09:00:00");
		addNews(52, "今日用药提醒", 0, "08:00:00");
		addNews(53, "昨日新闻", 1, "10:00:00");
		addNews(54, "半月前的新闻", 15, "10:00:00");
		addNews(55, "十天前的新闻", 10, "10:00:00"); // on the day where two windows meet

		// patientsTab() supplies a MainActivity that is already logged in and showing the Patients
		// tab.
		final MainActivity main = patientsTab();
		main.findViewById(R.id.rb_more).performClick();
		waitFor(() -> main.findViewById(R.id.rl_news) != null);
		main.findViewById(R.id.rl_news).performClick();
		// The captured intent is used again at the end to rebuild the screen offline.
		Intent open = shadowOf(main).getNextStartedActivity();
		final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, open).setup().get();
		waitFor(() -> rows(newsList(news)) > 0);

		// Child 0 of the SlidingTabLayout is the strip that holds one TextView per channel tab.
		ViewGroup strip = (ViewGroup) ((SlidingTabLayout) news.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals("健康资讯", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("慢病管理", ((TextView) strip.getChildAt(2)).getText().toString());

		final ListView list = newsList(news);
		// today: date row, first news (large), second news; yesterday: date row, news
		assertEquals(5, rows(list));
		// Row 0 is today's date row, rows 1 and 2 are today's two news items, and row 3 is
		// yesterday's date row.
		assertEquals(day(0), rowText(list, 0, R.id.ctime));
		assertEquals("今日健康提示", rowText(list, 1, R.id.ctitle));
		assertEquals("今日用药提醒", rowText(list, 2, R.id.ctitle));
		assertEquals(day(1), rowText(list, 3, R.id.ctime));

		// load more: the 10 days before, the day where the windows meet listed once
		loadMore(list);
		// 5 rows plus 4 new ones: the date row and news of day 10, then the date row and news of
		// day 15. Day 10 sits on the edge of both windows but is added only once.
		waitFor(() -> rows(list) == 9);
		assertEquals(day(10), rowText(list, 5, R.id.ctime));
		assertEquals("十天前的新闻", rowText(list, 6, R.id.ctitle));
		assertEquals(day(15), rowText(list, 7, R.id.ctime));
		assertEquals("半月前的新闻", rowText(list, 8, R.id.ctitle));

		// a finger on the first date row opens nothing, on the news under it its detail
		for (int row : new int[] { 0, 2 }) {
			// The latest start is still the component-less permission request. On the second pass
			// this also proves that the tap on date row 0 started nothing.
			assertNull(shadowOf(news).peekNextStartedActivity().getComponent()); // the screen's permission request, no detail
			// Turns the adapter row into a visible child index: add the header views, then
			// subtract the first visible position.
			View v = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
			float x = v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			// A down and an up event 50 ms apart at the row's centre go through the list's own
			// touch handling, unlike performItemClick.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			// Running the main looper for up to a second lets the list's delayed click callback
			// fire.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		// After the tap on row 2 (today's second news item), the latest start is the detail
		// screen.
		Intent detail = shadowOf(news).getNextStartedActivity();
		NewsDetailActivity act = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		assertEquals("今日用药提醒", ((TextView) act.findViewById(R.id.ptitle)).getText().toString());
		// The detail screen shows the full publish date and time from the seeded item.
		assertEquals(day(0) + " 08:00:00", ((TextView) act.findViewById(R.id.ptime)).getText().toString());

		// offline: channels and the last loaded window of news come from the local tables
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the rebuilt screen take its offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		final CircleNewsActivity offline = Robolectric.buildActivity(CircleNewsActivity.class, open).setup().get();
		// 4 rows: only the last window loaded before, that is the date rows and news of day 10 and
		// day 15.
		waitFor(() -> rows(newsList(offline)) == 4);
		assertEquals(day(15), rowText(newsList(offline), 2, R.id.ctime));
		assertEquals("半月前的新闻", rowText(newsList(offline), 3, R.id.ctitle));
	}
}

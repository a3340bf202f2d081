package com.talbeza.doctor.circle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleNewsTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		DoctorApplication.clearData(); // static state another test may have left
		DoctorApplication.setPatientBeans(null);
		TestLogin.doctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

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
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
	}

	private static ListView newsList(CircleNewsActivity act) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		return pager == null || pager.getChildCount() == 0 ? null : (ListView) pager.getChildAt(0).findViewById(R.id.list);
	}

	private static int rows(ListView list) {
		if (list == null || list.getAdapter() == null) return 0;
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** More tab → 健康资讯 → channels as tabs → news by day in 10-day windows → detail; offline from the tables. */
	@Test
	public void newsListedByDayPagedByTenDaysAndOpened() throws Exception {
		server.area("circle").add("news", new JsonArray()); // only dated news of this test
		addNews(51, "今日健康提示", 0, "09:00:00");
		addNews(52, "今日用药提醒", 0, "08:00:00");
		addNews(53, "昨日新闻", 1, "10:00:00");
		addNews(54, "半月前的新闻", 15, "10:00:00");

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> DoctorApplication.getComments() != null); // the patients tab has loaded
		main.findViewById(R.id.rb_more).performClick();
		waitFor(() -> main.findViewById(R.id.rl_news) != null);
		main.findViewById(R.id.rl_news).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, open).setup().get();
		waitFor(() -> rows(newsList(news)) > 0);

		ViewGroup strip = (ViewGroup) ((SlidingTabLayout) news.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals("健康资讯", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("慢病管理", ((TextView) strip.getChildAt(2)).getText().toString());

		final ListView list = newsList(news);
		// today: date row, first news (large), second news; yesterday: date row, news
		assertEquals(5, rows(list));
		assertEquals(day(0), text(list, 0, R.id.ctime));
		assertEquals("今日健康提示", text(list, 1, R.id.ctitle));
		assertEquals("今日用药提醒", text(list, 2, R.id.ctitle));
		assertEquals(day(1), text(list, 3, R.id.ctime));

		// load more: the 10 days before
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		waitFor(() -> rows(list) == 7);
		assertEquals(day(15), text(list, 5, R.id.ctime));
		assertEquals("半月前的新闻", text(list, 6, R.id.ctitle));

		int pos = 2 + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Intent detail = shadowOf(news).getNextStartedActivity();
		NewsDetailActivity act = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		assertEquals("今日用药提醒", ((TextView) act.findViewById(R.id.ptitle)).getText().toString());
		assertEquals(day(0) + " 08:00:00", ((TextView) act.findViewById(R.id.ptime)).getText().toString());

		// offline: channels and the last loaded window of news come from the local tables
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final CircleNewsActivity offline = Robolectric.buildActivity(CircleNewsActivity.class, open).setup().get();
		waitFor(() -> rows(newsList(offline)) == 2);
		assertEquals(day(15), text(newsList(offline), 0, R.id.ctime));
		assertEquals("半月前的新闻", text(newsList(offline), 1, R.id.ctitle));
	}
}

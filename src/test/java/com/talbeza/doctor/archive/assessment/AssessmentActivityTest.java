/*
 * Robolectric test for the assessment report list and the report page it opens, run against the
 * stub server. The list loads five rows, loadMore brings one older report, and refresh returns it
 * to five. Tapping the first row yields the intent for AssessmentDetailActivity, whose WebView
 * must load the report URL for that hasid. The same URL is then fetched over HttpURLConnection
 * with the cookie CookieManager holds for it, and the stub's HTML answer shows that the WebView
 * was handed a working session cookie.
 */
package com.talbeza.doctor.archive.assessment;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.talbeza.TestLogin;
import com.talbeza.TestScreens;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.net.HttpOperation;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.MListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.talbeza.TestScreens.inner;
import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssessmentActivityTest {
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

	@Test
	public void reportsListPagesAndOpenTheReportPageWithTheSession() throws Exception {
		final AssessmentActivity act = Robolectric.buildActivity(AssessmentActivity.class,
				ArchiveScreens.goPage("AssessmentReport", ArchiveScreens.patient(101))).setup().get();
		// MListView wraps its own list; the static helper inner reaches it to count the data rows.
		final MListView lv = act.findViewById(R.id.lv);
		waitFor(() -> inner(lv).getCount() == 5);
		assertEquals("李明", rowText(lv, 0, R.id.tv_name));
		assertEquals("2026-07-02", rowText(lv, 0, R.id.tv_report_time));
		assertEquals("20260601-20260628", rowText(lv, 0, R.id.tv_report_period));
		assertEquals("张医生", rowText(lv, 0, R.id.tv_doc_name));
		TestScreens.loadMore(lv);
		waitFor(() -> inner(lv).getCount() == 6);
		assertEquals("2026-02-02", rowText(lv, 5, R.id.tv_report_time));
		// Refresh drops the extra row and brings the list back to its first five.
		TestScreens.refresh(lv);
		waitFor(() -> inner(lv).getCount() == 5);

		// Header views come before the data rows, so the header count is the position of the first
		// report.
		shadowOf((ListView) lv).performItemClick(lv.getHeaderViewsCount());
		Intent detail = shadowOf(act).getNextStartedActivity();
		// 4006 is the id of the first row's report and goes on into the page's URL.
		assertEquals(4006, detail.getIntExtra("hasid", 0));
		AssessmentDetailActivity page = Robolectric.buildActivity(AssessmentDetailActivity.class, detail).setup().get();
		WebView web = page.findViewById(R.id.web_view);
		// BASE_URL is the stub's base, so the WebView's address has to match this string exactly.
		String url = HttpOperation.BASE_URL + "/healthreportmobile/tohealthreport?hasid=4006";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// the page answers, with the cookie the WebView was given, the report in HTML
		String cookie = CookieManager.getInstance().getCookie(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestProperty("Cookie", cookie);
		// Reading the content type opens the connection with the cookie already set.
		assertTrue(conn.getContentType().startsWith("text/html"));
		InputStream in = conn.getInputStream();
		// With "\A" as the delimiter, next() returns the whole body at once.
		String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		in.close();
		// The page is passed as the message, so a failure prints what the stub returned.
		assertTrue(html, html.contains("第6期：血压控制欠佳"));
	}
}

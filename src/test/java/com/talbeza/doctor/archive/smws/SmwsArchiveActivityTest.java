/*
 * Robolectric tests for the sleep-monitor archive screens, run against a local stub server on port
 * 18080 with a logged-in doctor. Each test class instance starts the stub and logs in before a
 * test, and stops the stub afterwards. The first two tests build SmwsArchiveActivity for patient
 * 101. One reads the status tab and follows the tap into SmwsSleepInfoActivity. The other switches
 * to the trend and quality tabs and checks that their charts are drawn and redrawn when the period
 * changes. A third test feeds DTOs straight into SmwsBodyArchiveDataFactory, with no screen
 * involved.
 */
package com.talbeza.doctor.archive.smws;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.TestLogin;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.smws.bean.SmwsPeriodBodyStatusDto;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmwsArchiveActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The stub listens on a fixed port, so stopping it in tearDown is what lets the next test
		// start it again.
		server = new StubServer().start(18080);
		TestLogin.doctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void statusTabShowsLastNightAndOpensTheSleepInfo() throws Exception {
		final SmwsArchiveActivity act = Robolectric.buildActivity(SmwsArchiveActivity.class,
				ArchiveScreens.goPage("SmwsArchive", ArchiveScreens.patient(101))).setup().get();
		final TextView deep = act.findViewById(R.id.tv_deep_percent);
		// The percentage shows "--" until the load answers, so the assertions below wait for that
		// placeholder to go.
		waitFor(() -> !"--".equals(deep.getText().toString()));
		// deep 00:30-02:30 + 05:00-06:00 = 180 min, light 250 min of 430 min asleep
		assertEquals("42%", deep.getText().toString());
		// 180/430 is about 41.9% and shows as 42%; 250/430 is about 58.1% and shows as 58%. The
		// sleep time is the 430 minutes asleep (7 h 10 min), not the 450 minutes from 22:30 to
		// 06:00.
		assertEquals("58%", text(act, R.id.tv_low_percent));
		assertEquals("22:30", text(act, R.id.tv_go_sleep));
		assertEquals("06:00", text(act, R.id.tv_wake_up));
		assertEquals("7小时10分", text(act, R.id.tv_sleep_time));

		act.findViewById(R.id.ll_sleep_info).performClick();
		// The info screen is built from the very intent captured here, so it gets the patient
		// extras that the archive screen put on it.
		Intent info = shadowOf(act).getNextStartedActivity();
		assertEquals(SmwsSleepInfoActivity.class.getName(), info.getComponent().getClassName());
		SmwsSleepInfoActivity infoAct = Robolectric.buildActivity(SmwsSleepInfoActivity.class, info).setup().get();
		assertEquals("42%(优良)", ((TextView) infoAct.findViewById(R.id.tv_sleep_deep)).getText().toString());
		assertEquals("58%(不佳)", ((TextView) infoAct.findViewById(R.id.tv_sleep_low)).getText().toString());
	}

	@Test
	public void trendAndQualityTabsDrawTheirChartsAndReloadByPeriod() throws Exception {
		final SmwsArchiveActivity act = Robolectric.buildActivity(SmwsArchiveActivity.class,
				ArchiveScreens.goPage("SmwsArchive", ArchiveScreens.patient(101))).setup().get();
		act.findViewById(R.id.rb_trend).performClick();
		// The trend tab's fragment is added after the click, so tab() polls until its view exists.
		final View body = tab(act, SmwsArchiveBodyStatusFrg.class);
		final FrameLayout chart = body.findViewById(R.id.fl_content);
		// Once the chart is drawn, the container holds exactly one child.
		waitFor(() -> chart.getChildCount() == 1);
		RecyclerView legend = body.findViewById(R.id.gridview);
		// One legend entry for each of the three series (heart rate, breathing, apnea).
		assertEquals(3, legend.getAdapter().getItemCount());
		// Keep the 7-day chart view so the 30-day reload can be told apart from it by identity.
		final View week = chart.getChildAt(0);
		body.findViewById(R.id.rb_period_30).performClick();
		// The child count stays at 1 across the reload, so the wait also needs a different view
		// instance, which means the chart was replaced.
		waitFor(() -> chart.getChildCount() == 1 && chart.getChildAt(0) != week);
		assertNotSame(week, chart.getChildAt(0));

		act.findViewById(R.id.rb_detail).performClick();
		final FrameLayout bars = tab(act, SmwsArchiveSleepQualityFrg.class).findViewById(R.id.fl_content);
		waitFor(() -> bars.getChildCount() == 1);
	}

	@Test
	public void bodyStatusTrendRunsOldestToNewestOverAllThreeValues() {
		// The dates are added out of order to check that the factory sorts them oldest first.
		List<SmwsPeriodBodyStatusDto> list = new ArrayList<>();
		list.add(dto("2026-09-02 00:00:00", 64, 18, 3));
		list.add(dto("2026-09-01 00:00:00", 60, 15, 0));
		list.add(dto("2026-09-03 00:00:00", 71, 16, 1));
		TrendChartBean bean = new SmwsBodyArchiveDataFactory(list).getTrendData().getChartBean();
		assertArrayEquals(new String[]{"09-01", "09-02", "09-03"}, bean.getxValues());
		// Series 0 is the heart rate, in date order: 09-01 gives 60, 09-02 gives 64, 09-03 gives
		// 71.
		assertArrayEquals(new double[]{60, 64, 71}, bean.getDataSets()[0], 0);
		assertArrayEquals(new double[]{0, 3, 1}, bean.getDataSets()[2], 0);
		assertArrayEquals(new String[]{"平均心率", "平均呼吸", "呼吸暂停"}, bean.getDataSetTitles());
		// The y range must reach down to 0 (the smallest apnea value) and above 71 (the largest
		// heart rate).
		assertTrue(bean.getyRange()[0] <= 0 && bean.getyRange()[1] > 71);
	}

	private static SmwsPeriodBodyStatusDto dto(String date, int heart, int breath, int apnea) {
		SmwsPeriodBodyStatusDto d = new SmwsPeriodBodyStatusDto();
		d.setRecordDate(date);
		d.setAvgHeartbert(heart);
		d.setAvgBreath(breath);
		d.setApneaTime(apnea);
		return d;
	}

	/**
	 * Waits until a fragment of the given class has a view, then looks it up again, because
	 * waitFor does not hand back the value.
	 */
	private static View tab(SmwsArchiveActivity act, Class<? extends Fragment> cls) throws Exception {
		waitFor(() -> find(act, cls) != null);
		return find(act, cls);
	}

	private static View find(SmwsArchiveActivity act, Class<? extends Fragment> cls) {
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			// A fragment that is added but has no view yet is skipped, so callers never get null
			// while the fragment is still being created.
			if (cls.isInstance(f) && f.getView() != null) return f.getView();
		}
		return null;
	}
}

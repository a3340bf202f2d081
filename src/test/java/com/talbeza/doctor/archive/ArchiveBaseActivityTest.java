/*
 * Opens each archive as a user would. The patient page for a seeded patient id is built and its
 * tile clicked, and the started intent is replayed into ArchiveBaseActivity, which loads month by
 * month from the stub server. Month arrows swap the summary view inside fl_data. The tests wait
 * for that swap before reading the summary table by row or cell and the reading list under it. The
 * detail screens, the glucose trend pager, recreation and the pressure chart's pulse series are
 * checked too.
 */
package com.talbeza.doctor.archive;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.TestLogin;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.bean.BloodPressureSimpleBean;
import com.talbeza.doctor.archive.pressure.PressureArchiveDataFactory;
import com.talbeza.doctor.archive.body.detail.BodyArchiveDetailTwoActivity;
import com.talbeza.doctor.archive.body.detail.BodySingleData;
import com.talbeza.doctor.archive.bloodfat.BloodFatArchiveDetailActivity;
import com.talbeza.doctor.main.MainActivityTest;
import com.talbeza.stub.StubServer;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.widget.VerticalViewPager;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.talbeza.TestScreens.rowText;
import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The eight monthly archives, each opened from the patient page's tile (Dpr 201 = 李明, 203 = 赵强) and shown for
 * last month (the seeded readings of archive.json, monthsAgo 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveBaseActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test logs the seeded doctor in against its own server before any archive screen is
		// built.
		server = new StubServer().start(18080);
		TestLogin.doctor();
		// The server date is kept statically, so one set by an earlier test is cleared; with none,
		// the device's month opens first.
		DoctorApplication.setCurSysDate(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The patient page of Dpr pid, tapping tile: the archive it opens, after its first month has loaded. */
	private static ArchiveBaseActivity open(int pid, final int tile) throws Exception {
		final ArchiveShowActivity page = Robolectric.buildActivity(ArchiveShowActivity.class,
				new Intent().putExtra("pid", pid)).setup().get();
		// The tiles are only there once the patient page has loaded, so the click waits for them.
		waitFor(() -> page.findViewById(tile) != null);
		page.findViewById(tile).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		final ArchiveBaseActivity act = Robolectric.buildActivity(ArchiveBaseActivity.class, intent).setup().get();
		// findViewById stays null until the month view exists, which is what waitFor polls.
		waitFor(() -> act.findViewById(R.id.tv_month) != null);
		return act;
	}

	/** Taps a month arrow and waits for that month's summary. */
	private static void month(final ArchiveBaseActivity act, int arrow) throws Exception {
		final FrameLayout data = act.findViewById(R.id.fl_data);
		// The current summary view is kept so the wait can tell when a newly loaded month puts a
		// different child at index 0.
		final View before = data.getChildAt(0);
		act.findViewById(arrow).performClick();
		waitFor(() -> data.getChildAt(0) != before);
	}

	/** Cell (row, column) of the month summary table; row 0 is the header, column 0 the row labels. */
	private static String cell(ArchiveBaseActivity act, int row, int col) {
		// The summary is the first child of fl_data, and its ll_parent holds one ViewGroup per
		// table row.
		ViewGroup table = ((FrameLayout) act.findViewById(R.id.fl_data)).getChildAt(0).findViewById(R.id.ll_parent);
		return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	private static String row(ArchiveBaseActivity act, int row) {
		ViewGroup table = ((FrameLayout) act.findViewById(R.id.fl_data)).getChildAt(0).findViewById(R.id.ll_parent);
		StringBuilder sb = new StringBuilder();
		// Joins columns from 1 on, skipping the row label, with single spaces; cells label, 142,
		// 90, 78 give "142 90 78".
		for (int c = 1; c < ((ViewGroup) table.getChildAt(row)).getChildCount(); c++) sb.append(c > 1 ? " " : "").append(cell(act, row, c));
		return sb.toString();
	}

	@Test
	public void bloodPressureShowsLastMonthsMaxMinAvgAndMorningEveningAverages() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_pressure);
		// The archive opens on the current month, and the next arrow is disabled because no later
		// month may be shown.
		assertEquals(CalendarUtils.getCalendarMonth(Calendar.getInstance()), text(act, R.id.tv_month));
		assertFalse(act.findViewById(R.id.tv_next_month).isEnabled());

		month(act, R.id.tv_pre_month);
		// Starting from the 1st, one month back gives last month's label whatever today's date is.
		Calendar last = Calendar.getInstance();
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.MONTH, -1);
		assertEquals(CalendarUtils.getCalendarMonth(last), text(act, R.id.tv_month));
		assertTrue(act.findViewById(R.id.tv_next_month).isEnabled());
		// 收缩压 舒张压 脉率: max, min, avg, 6-9 h avg (07:30, 07:10), 18-21 h avg (19:00, 20:15)
		assertEquals("142 90 78", row(act, 1));
		assertEquals("120 78 68", row(act, 2));
		assertEquals("131 84 73", row(act, 3));
		assertEquals("124 80 70", row(act, 4));
		assertEquals("139 88 77", row(act, 5));
		ListView lv = act.findViewById(R.id.lv);
		// The list has one row per reading of the month, five here, and its first row shows
		// systolic 131.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("收缩压：131", rowText(lv, 0, R.id.tv_high));

		// Stepping forward returns to the current month and disables the arrow again.
		month(act, R.id.tv_next_month);
		assertEquals(CalendarUtils.getCalendarMonth(Calendar.getInstance()), text(act, R.id.tv_month));
		assertFalse(act.findViewById(R.id.tv_next_month).isEnabled());
	}

	@Test
	public void monthsStepAcrossTheYearAndNeverPastTheServersMonth() throws Exception {
		// A server date of 31 January puts the year boundary one step back: January 2026 goes to
		// December 2025 and forward again. That January is the last month allowed, so nextMonth
		// stays on it.
		DoctorApplication.setCurSysDate("2026-01-31 10:00:00");
		ArchiveBaseActivity act = open(201, R.id.ly_archive_uricacid);
		assertEquals("2026年01月", text(act, R.id.tv_month));
		month(act, R.id.tv_pre_month);
		assertEquals("2025年12月", text(act, R.id.tv_month));
		month(act, R.id.tv_next_month);
		assertEquals("2026年01月", text(act, R.id.tv_month));
		assertFalse(act.findViewById(R.id.tv_next_month).isEnabled());
		assertEquals("2026年01月", act.nextMonth());
	}

	@Test
	public void bodyArchiveAndItsDetailPager() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_body);
		month(act, R.id.tv_pre_month);
		// 体重 BMI 体脂肪率 体水分率
		assertEquals("68.6 23.7 19.9 56.1", row(act, 1));
		assertEquals("67.0 23.2 16.6 53.4", row(act, 2));
		assertEquals("67.6 23.4 17.8 54.9", row(act, 3));

		ListView lv = act.findViewById(R.id.lv);
		// Clicking the first reading opens the body detail screen, whose head pager holds three
		// pages; the list on page 0 starts with that reading's weight and has body type at index
		// 7.
		shadowOf(lv).performItemClick(0);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(BodyArchiveDetailTwoActivity.class.getName(), detail.getComponent().getClassName());
		BodyArchiveDetailTwoActivity show = Robolectric.buildActivity(BodyArchiveDetailTwoActivity.class, detail).setup().get();
		ViewPager pager = (ViewPager) ((FrameLayout) show.findViewById(R.id.fl_head)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		ListView items = (ListView) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals("67.3kg", ((BodySingleData) items.getAdapter().getItem(0)).getData());
		// 70 岁男性, 体脂 16.6%: 按肌肉量判断体型
		assertEquals("标准型", ((BodySingleData) items.getAdapter().getItem(7)).getData());

		// 回到档案页: 详细数据列表又能点开
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(act);
		// The list is enabled again once the archive resumes, so another reading can be opened.
		assertTrue(lv.isEnabled());
	}

	@Test
	public void glucoseSummarisesEachMeasuringCondition() throws Exception {
		// the dictionary (XTJCTJ) comes with the main screen's start-up
		MainActivityTest.started(null);
		ArchiveBaseActivity act = open(201, R.id.ly_archive_glucose);
		month(act, R.id.tv_pre_month);
		// rows 空腹 .. 睡前, columns max min avg
		assertEquals("- - -", row(act, 1));
		assertEquals("8.8 8.4 8.6", row(act, 4));
		assertEquals("9.0 9.0 9.0", row(act, 7));
		assertEquals(5, ((ListView) act.findViewById(R.id.lv)).getAdapter().getCount());
		VerticalViewPager pager = act.findViewById(R.id.pager);
		// The vertical trend pager has eight pages while the month list holds five readings.
		assertEquals(8, pager.getAdapter().getCount());
	}

	@Test
	public void spo2ShowsThisMonthAndAnEmptyMonthAsDashes() throws Exception {
		// Patient 203's readings sit in the current month, so they show without stepping back; the
		// month before has none, giving dashes and an empty list.
		ArchiveBaseActivity act = open(203, R.id.ly_archive_spo2s);
		// 血氧 脉率
		assertEquals("99 71", row(act, 1));
		assertEquals("94 60", row(act, 2));
		assertEquals("96 66", row(act, 3));
		month(act, R.id.tv_pre_month);
		assertEquals("- -", row(act, 1));
		assertEquals("- -", row(act, 3));
		assertEquals(0, ((ListView) act.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void bloodFatArchiveAndItsDetailPager() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_bloodfat);
		month(act, R.id.tv_pre_month);
		// 总胆固醇 row: max min avg
		assertEquals("5.34 4.43 4.88", row(act, 1));
		assertEquals("1.08 0.94 1.01", row(act, 4));

		ListView lv = act.findViewById(R.id.lv);
		// Clicking the second reading opens the detail pager on page 1, the clicked position. That
		// page shows total cholesterol 5.34 marked 偏高 and HDL marked 偏低.
		shadowOf(lv).performItemClick(1);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(BloodFatArchiveDetailActivity.class.getName(), detail.getComponent().getClassName());
		BloodFatArchiveDetailActivity show = Robolectric.buildActivity(BloodFatArchiveDetailActivity.class, detail).setup().get();
		ViewPager pager = (ViewPager) ((FrameLayout) show.findViewById(R.id.fl_head)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("5.34", ((TextView) page.findViewById(R.id.tv_tcho)).getText().toString());
		assertEquals("偏高", ((TextView) page.findViewById(R.id.tv_tcho_hint)).getText().toString());
		assertEquals("偏低", ((TextView) page.findViewById(R.id.tv_hdl_hint)).getText().toString());
	}

	@Test
	public void uricAcidShowsLastMonth() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_uricacid);
		month(act, R.id.tv_pre_month);
		// Uric acid has one value column: rows 1 to 3 read 460.0, 304.0 and 408.0, and the first
		// list row is the 460 reading.
		assertEquals("460.0", cell(act, 1, 1));
		assertEquals("304.0", cell(act, 2, 1));
		assertEquals("408.0", cell(act, 3, 1));
		assertEquals("血尿酸：460μmol/L", rowText(act.findViewById(R.id.lv), 0, R.id.tv_urine));
	}

	@Test
	public void stepsShowTheServersMonthSummaryAndEachDay() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_aqg_pedometer);
		month(act, R.id.tv_pre_month);
		// The step summary cells come from the server's month figures; the list holds one row per
		// day, ten here.
		assertEquals("11462", cell(act, 1, 1));
		assertEquals("4630", cell(act, 2, 1));
		assertEquals("8841", cell(act, 3, 1));
		ListView lv = act.findViewById(R.id.lv);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("步数：10640", rowText(lv, 0, R.id.tv_step));
	}

	@Test
	public void heartRateShowsLastMonthWithLevels() throws Exception {
		ArchiveBaseActivity act = open(201, R.id.ly_archive_aqg_heartrate);
		month(act, R.id.tv_pre_month);
		// Max 105, min 54 and average 78 are joined for one comparison; the first row, at 105 bpm,
		// is rated 非常快.
		assertEquals("105 54 78", cell(act, 1, 1) + " " + cell(act, 2, 1) + " " + cell(act, 3, 1));
		ListView lv = act.findViewById(R.id.lv);
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("心率：105 bpm", rowText(lv, 0, R.id.tv_step));
		assertEquals("非常快", rowText(lv, 0, R.id.tv_level));
	}

	/** Turned, an archive (and the glucose one with its paged trend) shows its month again. */
	@Test
	public void turnedAnArchiveShowsItsMonthAgain() throws Exception {
		for (int tile : new int[]{R.id.ly_archive_pressure, R.id.ly_archive_glucose}) {
			// open supplies a real archive intent, from which a second activity is built so its
			// controller can recreate it.
			Intent intent = open(201, tile).getIntent();
			ActivityController<ArchiveBaseActivity> ctl = Robolectric.buildActivity(ArchiveBaseActivity.class, intent).setup();
			waitFor(() -> ctl.get().findViewById(R.id.tv_month) != null);
			// recreate restarts the activity as on a configuration change; the month view is
			// awaited again because the new instance loads afresh.
			ctl.recreate();
			waitFor(() -> ctl.get().findViewById(R.id.tv_month) != null);
			assertEquals(CalendarUtils.getCalendarMonth(Calendar.getInstance()), text(ctl.get(), R.id.tv_month));
		}
	}

	/** A reading without a pulse leaves a gap in the pulse line; the later pulses stay under their own readings. */
	@Test
	public void aReadingWithoutAPulseKeepsTheLaterPulsesUnderTheirReadings() {
		List<BloodPressureSimpleBean> beans = new ArrayList<>();
		// Three readings on consecutive days, the middle one with pulse 0.
		int[][] readings = {{120, 80, 70}, {125, 82, 0}, {130, 85, 75}};
		for (int i = 0; i < readings.length; i++) {
			BloodPressureSimpleBean b = new BloodPressureSimpleBean();
			b.setCheck_date("2026-09-0" + (i + 1) + " 12:00:00");
			b.setSbp(readings[i][0]);
			b.setDbp(readings[i][1]);
			b.setHeart_rate(readings[i][2]);
			beans.add(b);
		}
		// Built straight from beans through PressureArchiveDataFactory, with no screen or server
		// involved.
		TrendChart chart = new PressureArchiveDataFactory(beans).getTrendData();
		XYSeries pulse = chart.addXYSeries(chart.getChartBean()).getSeriesAt(2);
		// Series 2 is the pulse line. It has two points, and the second sits at x 2 with 75, the
		// third reading's index, not at x 1 where the missing pulse was.
		assertEquals(2, pulse.getItemCount());
		assertEquals(2, pulse.getX(1), 0);
		assertEquals(75, pulse.getY(1), 0);
	}
}

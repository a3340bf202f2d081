/*
 * Robolectric tests for the sleep-record day screen against the stub server, with a logged-in
 * doctor. The first test opens the record day for patient 101. It checks the score ring, the
 * charts and the breathing events, then steps back one day at a time with the left arrow until it
 * reaches a day with no record. Finally it jumps to a chosen date through the date picker. The
 * second test checks, without any screen, how the breathing-event adapter places its rows.
 */
package com.talbeza.doctor.archive.ssk;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveScreens;
import com.talbeza.stub.StubServer;
import com.talbeza.widget.CircleProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SskRecordActivityTest {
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
	public void dayRecordShowsScoreChartsAndEventsAndStepsBackToAnEmptyDay() throws Exception {
		final SskRecordActivity act = Robolectric.buildActivity(SskRecordActivity.class,
				ArchiveScreens.goPage("SskDate", ArchiveScreens.patient(101))).setup().get();
		final CircleProgressView ring = act.findViewById(R.id.progress_ssk_record);
		// the record day starts at noon: before 12:00 it is yesterday's (seeded 1 day ago), else today's
		int k = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 0;
		// Entry d is the score and band expected for the record d days before today, so index k is
		// the record day the screen opens on.
		String[] hints = {"82", "74", "58", "90", "66"};
		String[] bands = {"良好", "一般", "较差", "良好", "一般"};
		// The ring's progress stays 0 until the day's record has been applied, so this wait marks
		// the end of the first load.
		waitFor(() -> ring.getProgress() > 0);
		assertEquals(hints[k], ring.getmTxtHint());
		assertEquals(bands[k], ring.getmTxtHint1());
		assertEquals("58.86次/分钟", text(act, R.id.tx_ssk_record_rate_heartbeatRate));
		assertEquals("上床22:41", text(act, R.id.tx_ssk_record_gobed));
		ListView events = act.findViewById(R.id.list_ssk_record);
		// These counts include the adapter's extra head row (see the second test): 4 rows when the
		// record day is today, 3 when it is yesterday.
		assertEquals(new int[]{4, 3}[k], events.getAdapter().getCount());
		// The sleep line chart's first series has 7 entries for today's record and 6 for
		// yesterday's.
		assertEquals(7 - k, ((com.github.mikephil.charting.charts.LineChart) act.findViewById(R.id.form_ssk_record_sleep))
				.getData().getDataSetByIndex(0).getEntryCount());

		// back day by day; day 5 has no record: placeholders
		for (int day = k + 1; day <= 5; day++) {
			// Each tap moves one day back. The loop runs from day k+1 to day 5 and waits for that
			// day's score before the next tap.
			act.findViewById(R.id.img_ssk_record_data_left).performClick();
			// Day 5 has no record, so the ring hint falls back to "0" there.
			final String hint = day < 5 ? hints[day] : "0";
			waitFor(() -> hint.equals(ring.getmTxtHint()));
		}
		// An empty day resets every field to its placeholder, not only the score.
		assertEquals("暂无", ring.getmTxtHint1());
		assertEquals("-- 次/分钟", text(act, R.id.tx_ssk_record_rate_heartbeatRate));
		// nothing of day 4 stays: no breathing events, no heart conclusions
		assertEquals(1, events.getAdapter().getCount());
		// The heart-health conclusion also falls back to "--", so nothing from the previous day's
		// heart data is left on screen.
		assertEquals("--", text(act, R.id.tx_ssk_record_rate_heartHealth));

		// the date picker jumps to a chosen day (3 days before the first one)
		act.findViewById(R.id.tx_ssk_record_data).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day3 = Calendar.getInstance();
		day3.add(Calendar.DATE, -k - 3);
		picker.getDatePicker().updateDate(day3.get(Calendar.YEAR), day3.get(Calendar.MONTH), day3.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> hints[3].equals(ring.getmTxtHint()));
		// The date heading shows the picked day in the yyyy年MM月dd日 form.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day3.getTime()), text(act, R.id.tx_ssk_record_data));
	}

	@Test
	public void breathEventAdapterSkipsItsHeadRow() {
		SskRecordBean.OsahsBean.sDBSectionsBean first = new SskRecordBean.OsahsBean.sDBSectionsBean();
		first.setStartTime("2026-09-02 01:12:30");
		ArrayList<SskRecordBean.OsahsBean.sDBSectionsBean> list = new ArrayList<>();
		list.add(first);
		SskRecordAdapter adapter = new SskRecordAdapter(list, org.robolectric.RuntimeEnvironment.getApplication());
		// One item in gives a count of 2, because the adapter puts a null head row at position 0
		// and data item i at position i+1.
		assertEquals(2, adapter.getCount());
		assertNull(adapter.getItem(0));
		assertEquals(first, adapter.getItem(1));
	}
}

/*
 * Checks that Timing's add registers one alarm with the system AlarmManager, read back through
 * Robolectric's shadow, at the requested time and carrying the given intent.
 */
package com.lanlavio.helper.timing;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimingTest {

	/** add schedules one broadcast at the given time. */
	@Test
	public void addSchedulesBroadcast() {
		// One minute ahead, so the trigger time is in the future and can be matched exactly.
		long at = System.currentTimeMillis() + 60000;
		Timing.getInstance().add(at, android.app.PendingIntent.FLAG_IMMUTABLE, new Intent("lanlavio.timing"));
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(at, alarm.getTriggerAtMs());
		// The alarm's PendingIntent is unwrapped to its saved intent to show that the action
		// passed to add is carried.
		assertEquals("lanlavio.timing", shadowOf(alarm.operation).getSavedIntent().getAction());
	}
}

/*
 * Singleton built lazily by the holder idiom on the first getInstance call; it wraps the
 * application's AlarmManager to schedule one-shot broadcasts.
 */
package com.lanlavio.helper.timing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanlavio.helper.app.AppApplication;

/**
 * 定时器
 */
public class Timing {
    private AlarmManager alarmManager;

    private Timing() {
        alarmManager = (AlarmManager) AppApplication.INSTANCE.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 在指定时刻发送一次广播
     **/
    public void add(long timeout, int flag, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Type 0 is RTC_WAKEUP, so timeout is a wall-clock time in milliseconds. setExact is
            // used from KitKat on because plain set became inexact there. Every PendingIntent uses
            // request code 0, so equal intents share one and a new alarm replaces the old.
            alarmManager.setExact(0, timeout, PendingIntent.getBroadcast(AppApplication.INSTANCE, 0, intent, flag));
        } else {
            alarmManager.set(0, timeout, PendingIntent.getBroadcast(AppApplication.INSTANCE, 0, intent, flag));
        }
    }

    public static Timing getInstance() {
        return Timing.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final Timing instance = new Timing();
    }

}

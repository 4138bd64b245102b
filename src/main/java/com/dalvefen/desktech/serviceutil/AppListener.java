/*
 * Schedules a repeating, inexact wake-up alarm on the elapsed-time clock that first fires about 15
 * seconds after scheduling and then every ten minutes, and hands each firing to AppService as
 * wakeful work. It also reports a maximum age of twice the interval.
 */
package com.dalvefen.desktech.serviceutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.dalvefen.desktech.utils.DebugLog;

import java.util.concurrent.TimeUnit;

public class AppListener implements WakefulIntentService.AlarmListener {
    private String tag = AppListener.class.getSimpleName();
    private long interval = TimeUnit.MINUTES.toMillis(10);

    @Override
    public long getMaxAge(Context c) {
        // Twice the ten-minute interval: 2 × 600,000 ms = 1,200,000 ms, or 20 minutes.
        return interval * 2;
    }

    @Override
    public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context c) {
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // Being inexact, the system may shift each firing to batch it with other alarms.
        mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+15000, interval, pi);
    }

    @Override
    public void sendWakefulWork(Context c) {
        DebugLog.info(tag, "sendWakefulWork");
        WakefulIntentService.sendWakefulWork(c, AppService.class);
    }
}

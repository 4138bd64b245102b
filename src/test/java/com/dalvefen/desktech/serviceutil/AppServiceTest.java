/*
 * Robolectric tests of the repeating alarm that the app's start sets, and of the AppService that
 * the alarm wakes. fireAlarmAndRunService checks the alarm: it must be an elapsed-realtime wakeup,
 * repeat every ten minutes and first fire in the future. It then fires the alarm, expects
 * AppService to be started while a wake lock is held, runs the service and waits for the lock's
 * release. A normal run sets AppConstants.appVersionPrefix to "SAMPLEAPP_1.0". In airplane mode
 * the prefix stays unset, but the lock is still released. The @Before method clears the shared
 * static state so each test starts fresh.
 */
package com.dalvefen.desktech.serviceutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.utils.AppConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

public class AppServiceTest extends AppTest {

    @Before
    public void newLock() {
        WakefulIntentService.lockStatic = null; // static: it outlives the previous test's app
        // Cleared so that the assertions see only what this test's service run wrote. The
        // airplane-mode test depends on the prefix not already starting with "SAMPLEAPP_".
        AppConstants.appVersionPrefix = "";
    }

    /** Fires the alarm that the app's start set, runs the service it starts and waits for its wake lock's release. */
    private void fireAlarmAndRunService() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(TimeUnit.MINUTES.toMillis(10), alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > SystemClock.elapsedRealtime());
        alarm.operation.send();
        // Idling the main looper runs what the fired PendingIntent posted, so the service start is
        // recorded before the next lines read it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(AppService.class.getName(), start.getComponent().getClassName());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The lock captured before the run must end up released even when the work is skipped, so
        // the test waits for that release.
        Robolectric.buildService(AppService.class, start).create().startCommand(0, 1);
        waitFor(() -> !lock.isHeld());
    }

    @Test
    public void appStartRunsTheWorkEveryInterval() throws Exception {
        fireAlarmAndRunService();

        assertEquals("SAMPLEAPP_1.0", AppConstants.appVersionPrefix);
    }

    @Test
    public void airplaneModeSkipsTheWorkButReleasesTheLock() throws Exception {
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

        fireAlarmAndRunService();

        assertFalse(AppConstants.appVersionPrefix.startsWith("SAMPLEAPP_"));
    }
}

package com.dalvefen.desktech.serviceutil;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalvefen.desktech.utils.DebugLog;

/**
 * IntentService whose work runs under a partial wake lock: sendWakefulWork takes the lock and
 * starts the service, doWakefulWork runs on its worker thread, then the lock is released. Alarms
 * are scheduled through an AlarmListener, which starts the work each time one fires.
 */
public abstract class WakefulIntentService extends IntentService {
    private static final String NAME = "com.dalvefen.desktech.serviceutil.WakefulIntentService";
    private static final String LISTENER = "listener";
    static PowerManager.WakeLock lockStatic;

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent);

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NAME);
        }
        return lockStatic;
    }

    public static void sendWakefulWork(Context ctxt, Class<?> clsService) {
        getLock(ctxt).acquire();
        ctxt.startService(new Intent(ctxt, clsService));
    }

    /** Has the listener set its alarms, each firing AlarmReceiver, which asks the listener for the work. */
    public static void scheduleAlarms(AlarmListener listener, Context ctxt) {
        AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctxt, AlarmReceiver.class).putExtra(LISTENER, listener.getClass().getName());
        PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        listener.scheduleAlarms(mgr, pi, ctxt);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(this);
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }

    public interface AlarmListener {
        void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

        void sendWakefulWork(Context ctxt);

        long getMaxAge(Context ctxt);
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            try {
                AlarmListener listener = (AlarmListener) Class.forName(intent.getStringExtra(LISTENER)).getDeclaredConstructor().newInstance();
                listener.sendWakefulWork(ctxt);
            } catch (ReflectiveOperationException e) {
                DebugLog.error("WakefulIntentService", "Error: " + e.toString());
            }
        }
    }
}

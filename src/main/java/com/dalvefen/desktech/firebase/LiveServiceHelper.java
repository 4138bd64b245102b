/*
 * Starts and stops the live foreground service by sending it intents whose action strings say
 * start or stop. Each request first checks whether the service is already running, so a repeated
 * start or stop sends nothing. resumeLiveIfActive always schedules the periodic job, then starts
 * the service only when the saved user is marked live.
 */
package com.dalvefen.desktech.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;

public class LiveServiceHelper {

    public static void resumeLiveIfActive(Context context) {
        LiveJobService.schedulePeriodicJob();

        UserObject user = CommonUtils.getSavedUser(context);
        // With no saved user, or with any isLive value other than 1, nothing is started, but the
        // periodic job has still been scheduled.
        if (user != null && user.getIsLive() == 1) {
            startLive(context);
        }
    }

    public static void startLive(Context context) {
        DebugLog.info("LiveUtils", "startLive");
        boolean running = CommonUtils.isServiceRunning(LiveForegroundService.class , context);
        if (!running) {
            Intent fgIntent = new Intent(context, LiveForegroundService.class);
            fgIntent.setAction("com.dalvefen.desktech.utils.action.startforeground");
            // From Android O, a service started this way must call startForeground soon after it
            // starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(fgIntent);
            else
                context.startService(fgIntent);
        }
    }

    public static void stopLive(Context context) {
        DebugLog.info("LiveUtils", "stopLive");
        boolean running = CommonUtils.isServiceRunning(LiveForegroundService.class, context);
        if (running) {
            Intent fgIntent = new Intent(context, LiveForegroundService.class);
            fgIntent.setAction("com.dalvefen.desktech.utils.action.stopforeground");
            // Stopping is sent as a start command carrying the stop action, so the running service
            // handles its own shutdown.
            context.startService(fgIntent);
        }
    }
}

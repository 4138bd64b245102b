/*
 * Shows a push notification from a JobScheduler job on Android O and later. scheduleJob queues a
 * one-off job that carries the payload bundle as transient extras and is due one to two seconds
 * later. onStartJob reads the payload back, runs SendInfoNotificationTask on it and reports the
 * job finished from the task's completion callback.
 */
package com.dalvefen.desktech.firebase;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalvefen.desktech.utils.DebugLog;

@SuppressLint("NewApi")
public class NotifJobService extends JobService {
    public static void scheduleJob(Context context, Bundle bundle) {
        DebugLog.info("NotifJobService", "schedule");
        ComponentName serviceComponent = new ComponentName(context, NotifJobService.class);
        // An id per push: a pending job with the same id would be replaced and its notification lost.
        JobInfo.Builder builder = new JobInfo.Builder((int) (System.currentTimeMillis() & 0xfffffff), serviceComponent)
                .setTransientExtras(bundle)
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The bundle can hold a Serializable because transient extras are kept in memory rather
        // than persisted.
        MyFirebaseMessagingService.NotificationPayload payload =
                (MyFirebaseMessagingService.NotificationPayload) params.getTransientExtras()
                        .getSerializable("object");

        new SendInfoNotificationTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                jobFinished(params, false);
            }
        }.execute(payload);

        // Returning true tells the scheduler the work continues after return; jobFinished with
        // false in onPostExecute ends the job without rescheduling it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}

/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
 * Only the members the app calls; jobs run on the platform JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class GooglePlayDriver {
    static final String TAG_KEY = "com.firebase.jobdispatcher.tag";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /**
     * The library's driver exposes schedule as public; here it is package-private. Here the
     * platform job id is the tag's hashCode, so two tags with equal hashes block or replace each
     * other, whereas the library tells jobs apart by tag.
     */
    int schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = job.tag.hashCode();
        if (!job.replaceCurrent && scheduler.getPendingJob(id) != null) {
            return JobScheduler.RESULT_SUCCESS;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(TAG_KEY, job.tag);
        JobInfo.Builder info = new JobInfo.Builder(id, new ComponentName(context, job.service))
                .setExtras(extras)
                .setPersisted(job.lifetime == Job.FOREVER);
        if (job.recurring) {
            info.setPeriodic(Math.max(job.trigger.windowEnd * 1000L, JobInfo.getMinPeriodMillis()));
        } else {
            info.setMinimumLatency(job.trigger.windowStart * 1000L)
                    .setOverrideDeadline(job.trigger.windowEnd * 1000L);
        }
        int constraints = 0;
        for (int c : job.constraints) constraints |= c;
        if ((constraints & Job.ON_UNMETERED_NETWORK) != 0) {
            info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        } else if ((constraints & Job.ON_ANY_NETWORK) != 0) {
            info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        info.setRequiresCharging((constraints & Job.DEVICE_CHARGING) != 0);
        info.setRequiresDeviceIdle((constraints & Job.DEVICE_IDLE) != 0);
        // The platform refuses a back-off policy on jobs that wait for the idle device.
        if ((constraints & Job.DEVICE_IDLE) == 0) {
            info.setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, job.retryStrategy.policy);
        }
        return scheduler.schedule(info.build()) == JobScheduler.RESULT_SUCCESS ? 0 : 1;
    }
}

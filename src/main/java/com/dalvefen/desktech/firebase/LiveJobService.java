/*
 * Schedules a recurring job that, on each run, starts or stops live tracking to match the saved
 * user's live flag. schedulePeriodicJob builds the job through the application's shared
 * dispatcher. onStartJob finishes its work before returning, so it reports that nothing is
 * pending.
 */
package com.dalvefen.desktech.firebase;

import android.os.Bundle;

import com.dalvefen.desktech.app.MyApp;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class LiveJobService extends JobService {

    private String tag = "LiveJobService";

    public static void schedulePeriodicJob() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "schedulePeriodic without param");

        Job.Builder builder = MyApp.getInstance().getJobDispatcher()
                .newJobBuilder();
        builder.setService(LiveJobService.class);
        // The tag identifies the job both for replacement and for the check in onStartJob.
        builder.setTag("live-recuring-tech");
        builder.setRecurring(true);
        builder.setLifetime(2);
        // Each recurrence runs within a window of 290 to 300 seconds. setReplaceCurrent makes a
        // new schedule under this tag replace the old job instead of adding a second one.
        builder.setTrigger(Trigger.executionWindow(290, 300));
        builder.setReplaceCurrent(true);
        builder.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL);
        builder.setConstraints(2, 4, 8, 1);
        builder.setExtras(bundle);
        Job job = builder.build();

        MyApp.getInstance().getJobDispatcher()
                .schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters jobInfo) {
        DebugLog.info(tag, "onStartJob + tag: " + jobInfo.getTag());

        if (jobInfo.getTag().equals("live-recuring-tech")) {
            UserObject saved = CommonUtils.getSavedUser(this);
            // Tracking runs only when a user is saved and its live flag is exactly 1; a missing
            // user or any other value stops it.
            if (saved != null && saved.getIsLive() == 1) {
                LiveServiceHelper.startLive(getApplicationContext());
            } else {
                LiveServiceHelper.stopLive(getApplicationContext());
            }
        }

        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters jobInfo) {
        return false; // Answers the question: "Should this job be retried?"
    }

}

/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
 * Only the members the app calls; jobs run on the platform JobScheduler.
 */
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(parametersOf(params));
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(parametersOf(params));
    }

    private static JobParameters parametersOf(android.app.job.JobParameters params) {
        String tag = params.getExtras().getString(GooglePlayDriver.TAG_KEY);
        return () -> tag;
    }
}

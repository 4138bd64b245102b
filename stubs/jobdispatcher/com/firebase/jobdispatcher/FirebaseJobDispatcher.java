/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
 * Only the members the app calls; jobs run on the platform JobScheduler.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Returns 0 when the job was scheduled, 1 when the scheduler refused it. */
    public int schedule(Job job) {
        return driver.schedule(job);
    }
}

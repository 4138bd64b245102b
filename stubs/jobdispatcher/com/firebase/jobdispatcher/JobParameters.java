/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
 * Only the members the app calls; jobs run on the platform JobScheduler.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}

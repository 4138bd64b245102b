/*
 * Application subclass that records itself in a static field when the process starts and lazily
 * builds one job dispatcher backed by the Google Play driver. On creation it loads the app
 * version, resumes live tracking if it was active, and schedules the app's alarms.
 */
package com.dalvefen.desktech.app;

import androidx.multidex.MultiDexApplication;

import com.dalvefen.desktech.firebase.LiveServiceHelper;
import com.dalvefen.desktech.serviceutil.AppListener;
import com.dalvefen.desktech.serviceutil.WakefulIntentService;
import com.dalvefen.desktech.utils.CommonUtils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

public class MyApp extends MultiDexApplication {
    private static MyApp instance;
    private FirebaseJobDispatcher jobDispatcher;

    // Singleton pattern
    public static synchronized MyApp getInstance() {
        if (instance == null) {
            instance = new MyApp();
        }

        return instance;
    }

    public FirebaseJobDispatcher getJobDispatcher() {
        if (jobDispatcher == null) {
            jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        }

        return jobDispatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers below run, so any getInstance call they make returns this
        // application.
        instance = this;
        CommonUtils.loadAppVersion(this);
        LiveServiceHelper.resumeLiveIfActive(this);
        WakefulIntentService.scheduleAlarms(new AppListener(), this);
    }
}

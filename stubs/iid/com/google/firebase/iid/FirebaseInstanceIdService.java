/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService of firebase-iid 17 and older,
 * which the served firebase-iid (19.0.0 and later) no longer has. As there, an app declares its
 * subclass with the com.google.firebase.INSTANCE_ID_EVENT intent filter, and the service calls
 * onTokenRefresh() when that event (the instance ID token was refreshed) reaches it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

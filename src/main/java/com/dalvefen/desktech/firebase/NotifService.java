/*
 * Shows a push notification on versions before Android O. Each start that carries extras runs
 * SendInfoNotificationTask on the payload stored under "object", and the service stops itself for
 * that start id once the task completes.
 */
package com.dalvefen.desktech.firebase;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.dalvefen.desktech.utils.DebugLog;

public class NotifService extends Service {

    private String tag = "NotifService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DebugLog.info(tag, "onStartCommand");

        if (intent != null && intent.getExtras() != null) {
            MyFirebaseMessagingService.NotificationPayload payload =
                    (MyFirebaseMessagingService.NotificationPayload) intent.getExtras()
                            .getSerializable("object");
            new SendInfoNotificationTask(getApplicationContext()) {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // stopSelf with this start id stops the service only if no later start has
                    // arrived, so overlapping pushes each finish their task.
                    stopSelf(startId);
                }
            }.execute(payload);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}

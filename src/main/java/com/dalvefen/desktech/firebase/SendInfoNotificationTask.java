/*
 * Builds and posts a system notification for one push payload. execute hands the payload to
 * doInBackground, which stores it in a field, pauses briefly and always returns a null Bitmap.
 * onPostExecute then runs on the main thread and builds the notification from the stored payload.
 * Tapping the notification opens NotificationActivity on top of HomeActivity. The payload type
 * decides whether the notification replaces an earlier one for the same ticket or is posted under
 * its own ID.
 */
package com.dalvefen.desktech.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.NotificationActivity;
import com.dalvefen.desktech.utils.DebugLog;

public class SendInfoNotificationTask extends AsyncTask<MyFirebaseMessagingService.NotificationPayload, Void, Bitmap> {

    private String tag = "SendInfoNotificationAsync";
    private Context context;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    private MyFirebaseMessagingService.NotificationPayload message;

    public SendInfoNotificationTask(Context context) {
        super();

        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(MyFirebaseMessagingService.NotificationPayload... notificationPayloads) {

        // Only the first payload is used. Calling execute with no arguments throws here.
        message = notificationPayloads[0];
        try {
            // An interrupt just ends the pause early, and the result is still null.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        try {
            DebugLog.info(tag, "onPostExecute");

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // This channel ID must match the channel created below on O and later.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ticket_notif");

            // For a small icon
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_new);

            notificationBuilder.setAutoCancel(true);

            Intent tasksNoDetailIntent = new Intent(context, HomeActivity.class);
            tasksNoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent notificationIntent = new Intent(context, NotificationActivity.class);
            // The back stack is HomeActivity under
            // NotificationActivity, so back from the detail lands on home.
            notificationIntent.putExtra("notif", message);
            notificationIntent.putExtra("tiketid", message.getId());
            notificationIntent.putExtra("type", message.getType());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The mask keeps the low 28 bits, so the request code is never negative. For example,
            // a clock value of 0x18F3A2B4C5D gives 0xA2B4C5D. A different request code gives each
            // notification its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the
            // extras of an older notification. Two notifications in the same millisecond would
            // still share one.
            int nextID = (int) (System.currentTimeMillis() & 0xfffffff);

            // getActivities starts both intents as one stack, and the first intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            PendingIntent pItent = PendingIntent.getActivities(context,
                    nextID,
                    new Intent[]{tasksNoDetailIntent, notificationIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT );

            notificationBuilder.setContentIntent(pItent);

            // A large icon
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_color));

            // Title
            notificationBuilder.setContentTitle("" + message.getTitle());

            // Description
            if (!TextUtils.isEmpty(message.getDescription())) {
                // Concatenating with an empty string turns a null into the text "null" instead of
                // passing null.
                notificationBuilder.setContentText("" + message.getDescription());
            }
            // If the ID is null, empty or the literal "null", the subtext is a single space.
            // Otherwise "msggroup" gives "Client Message", "msgpersonal" gives "Personal Message",
            // and any other or null type gives the ticket text, for example ID "42" with type
            // "ticket" gives "Ticket ID 42".
            String longText = message.getId() != null 
                && !message.getId().equals("") 
                && !message.getId().equals("null") ?
                (message.getType() != null ?
                        (message.getType().equals("msggroup") ?
                            "Client Message"
                        :
                        (message.getType().equals("msgpersonal") ?
                                "Personal Message"
                        :
                            "Ticket ID " + message.getId()
                        )
                    )
                :
                    "Ticket ID " + message.getId()
                )
            :
                " "
            ;
            notificationBuilder.setSubText(longText);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The expanded view shows the full description as it is, even when it is empty.
            bigTextStyle.bigText(message.getDescription());
            bigTextStyle.setBigContentTitle(message.getTitle());
            notificationBuilder.setStyle(bigTextStyle);

            NotificationManager nMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String descrip = "" + message.getTitle();

                // The channel name is this message's title. Creating an existing channel ID again
                // does not change its lights or vibration settings.
                NotificationChannel notificationChannel = new NotificationChannel("ticket_notif", descrip, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setDescription("Channel description");
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                nMgr.createNotificationChannel(notificationChannel);
            }

            // The builder's sound applies only before O; from O on, the channel's settings govern
            // sound.
            notificationBuilder.setSound(defaultSoundUri);

            // Chat messages use fixed IDs tagged by ticket, others use the payload's own ID
            if (message.getType() != null) {
                if (message.getType().equals("msggroup")) {
                    // Tag plus ID identifies the notification. A new group message for the same
                    // ticket replaces the earlier one, while personal messages use 1002 and show
                    // separately.
                    nMgr.notify(message.getId(), 1001, notificationBuilder.build());
                } else if (message.getType().equals("msgpersonal")) {
                    nMgr.notify(message.getId(), 1002, notificationBuilder.build());
                } else {
                    // Each timestamp becomes its own notification ID, so these notifications stack
                    // instead of replacing each other.
                    nMgr.notify(message.getTimestamp(), notificationBuilder.build());
                }
            } else {
                nMgr.notify(message.getTimestamp(), notificationBuilder.build());
            }
            
        } catch (Exception e) {
            // Any failure while building or posting, such as a null payload, is only logged, and
            // no notification appears.
            e.printStackTrace();
            DebugLog.error(tag, "Error at onPostExecute: " + e.toString());
        }
    }
}

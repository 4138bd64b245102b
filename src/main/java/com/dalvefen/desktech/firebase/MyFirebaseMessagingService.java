/*
 * Turns each incoming push into a serializable payload and hands it on for display.
 * onMessageReceived logs the message and always calls handleMessageData. That method picks the id
 * and name fields according to the message type, stamps a time-based number and puts the payload
 * into a bundle under "object". On Android O and later the bundle goes to NotifJobService as a
 * scheduled job; on older versions it starts NotifService.
 */
package com.dalvefen.desktech.firebase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dalvefen.desktech.utils.DebugLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void handleMessageData(RemoteMessage dataPayload) {

        Map<String, String> mapMessage = dataPayload.getData();

        Calendar now = Calendar.getInstance();
        // Minute, second and millisecond are joined as digits, not added. At 7 min 5 s 42 ms the
        // string is "7542", which parses to 7542; the largest value, "5959999", still fits in an
        // int.
        String id = "" + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) +
                now.get(Calendar.MILLISECOND);
        int id2 = Integer.parseInt(id);

        NotificationPayload notificationPayload = new NotificationPayload();
        String type = "";

        // Without a type key, type stays empty and the payload falls into the ticket branch below.
        if (mapMessage.containsKey("type")) {
            type = mapMessage.get("type");
            notificationPayload.setType(type);
        }

        // Chat messages take id and the sender's name. mntremain uses id and cs_id, where a
        // missing cs_id becomes the text "null". Every other type uses ticketid and leaves the
        // name null.
        if (type.equals("msggroup") || type.equals("msgpersonal")) {
            notificationPayload.setId(dataPayload.getData().get("id"));
            String sender = mapMessage.get("name");
            notificationPayload.setName(sender);
        } else if (type.equals("mntremain")) {
            notificationPayload.setId(dataPayload.getData().get("id"));
            String sender = dataPayload.getData().get("cs_id") + "";
            notificationPayload.setName(sender);
        } else {
            notificationPayload.setId(dataPayload.getData().get("ticketid"));
        }
        notificationPayload.setTimestamp(id2);
        notificationPayload.setTitle(dataPayload.getData().get("title"));
        notificationPayload.setDescription(dataPayload.getData().get("desc"));

        Bundle bundle = new Bundle();
        // NotifJobService and NotifService both read the payload back under this same key.
        bundle.putSerializable("object", notificationPayload);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotifJobService.scheduleJob(this, bundle);
        } else {
            Intent serviceIntent = new Intent(this, NotifService.class);
            serviceIntent.putExtras(bundle);
            startService(serviceIntent);
        }
    }

    /**
     * Serializable holder passed through a Bundle to the notification services; any field whose
     * key was absent from the push stays null.
     */
    public static class NotificationPayload implements Serializable {
        String id, title, name, description, type;
        int timestamp;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.debug("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.debug(
                    "MyFirebaseMessagingService",
                    "Message data payload: " + remoteMessage.getData());
            DebugLog.debug("MyFirebaseMessagingService",
                    "title: " + remoteMessage.getData().get("title"));
        }

        if (remoteMessage.getNotification() != null) {
            DebugLog.debug("MyFirebaseMessagingService",
                    "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Runs for every message, even one with no data, in which case every string field is null.
        handleMessageData(remoteMessage);
    }

}

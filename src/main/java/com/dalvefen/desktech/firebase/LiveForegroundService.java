/*
 * Runs a foreground service that reports the device's location to a server while live tracking is
 * on. A start command posts an ongoing notification and starts a task that repeats itself every 30
 * seconds, registering location listeners on the network and GPS providers if they are not
 * registered. Each fix goes to sendLocation, which posts the coordinates and the saved user's
 * token unless an earlier post is still pending. A stop command, or an error_001 status from the
 * server, removes the listeners, the notification and the task, then stops the service.
 */
package com.dalvefen.desktech.firebase;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;

import org.json.JSONObject;

public class LiveForegroundService extends Service {
    /**
     * True while a post is in flight. It is set in sendLocation and cleared in its callbacks, so
     * fixes that arrive in the meantime are not sent.
     */
    private boolean sending = false;

    Handler handler = new Handler();
    /**
     * Static, so the flag outlives this object and is shared by every instance. startListening
     * sets it, stopListening clears it, and the periodic task reads it to decide whether to
     * register again.
     */
    public static Boolean isListening = false;
    public LocationUpdater locationListener;
    public LocationManager locationManager;
    /**
     * Most recent fix handed to the listener, stored even when it is not sent.
     */
    public Location lastLocation;

    /**
     * Runs on the main thread through handler. The first run happens directly from onStartCommand,
     * and each run schedules the next one 30000 ms later until removeCallbacks drops it.
     */
    Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // Re-registers listeners that onProviderDisabled removed, so tracking resumes within
            // about 30 seconds.
            if (!isListening) {
                startListening();
            }

            handler.postDelayed(periodicTask, 30000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Android O and later, startForeground runs here as early as possible; older versions
        // call it in onStartCommand instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationUpdater();
    }

    /**
     * Handles the start and stop actions; any other non-null action only returns START_STICKY
     * without changing state.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is the system restarting the sticky service: it goes on as started.
        if (intent == null || intent.getAction().equals("com.dalvefen.desktech.utils.action.startforeground")) {
            DebugLog.info("LiveForegroundService", "STARTFOREGROUND_ACTION");
            Intent notificationIntent = new Intent(this, LoadingActivity.class);
            notificationIntent.setAction("com.dalvefen.desktech.utils.action.main");
            notificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, 0, notificationIntent, 0);

            RemoteViews views = new RemoteViews(getPackageName(),
                    R.layout.notification_live_location);
            Bitmap icon = BitmapFactory
                    .decodeResource(getResources(), R.drawable.ic_notification_color);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LiveForegroundService");
            builder.setContentTitle("LIVE LOCATION");
            builder.setTicker("Live Location Is Active");
            builder.setContentText("Live Location");
            builder.setSmallIcon(R.drawable.ic_notification_new);
            // The decoded color icon is scaled to 128 by 128 pixels, without filtering, for use as
            // the large icon.
            Bitmap scaleLogo = Bitmap.createScaledBitmap(icon, 128, 128, false);
            builder.setLargeIcon(scaleLogo);
            builder.setOngoing(true);
            builder.setContent(views);

            Notification notification = builder.build();

            // On O and later the service is already in the foreground from onCreate, so the
            // rebuilt notification only replaces the one with id 101 on the channel created just
            // before. Older versions have no channels and go to the foreground here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                createNotificationChannel(notificationManager);
                notificationManager.notify(101, notification);
            } else {
                startForeground(101, notification);
            }

            // Starts the 30-second loop at once rather than waiting for the first delay.
            periodicTask.run();
        } else if (intent.getAction().equals("com.dalvefen.desktech.utils.action.stopforeground")) {
            DebugLog.info("LiveForegroundService", "STOPFOREGROUND_ACTION");
            // Passing true also removes the foreground notification; cancelNotification
            // additionally cancels id 101, which on O and later may have been posted through
            // notify.
            stopForeground(true);
            cancelNotification(this, 101);
            stopListening();

            // Dropping the pending run stops the loop from registering the listeners again after
            // they were removed.
            handler.removeCallbacks(periodicTask);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.info("LiveForegroundService", "onDestroy");

    }

    /**
     * Builds the same ongoing notification as onStartCommand and puts the service in the
     * foreground with id 101. It is called from onCreate only on O and later, where the channel it
     * uses is created first.
     */
    private void startForegroundNotification() {

        Intent intent = new Intent(this, LoadingActivity.class);
        intent.setAction("com.dalvefen.desktech.utils.action.main");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_live_location);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_color);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LiveForegroundService");
        builder.setContentTitle("LIVE LOCATION");
        builder.setTicker("Live Location Is Active");
        builder.setContentText("Live Location");
        builder.setSmallIcon(R.drawable.ic_notification_new);
        Bitmap scaleLogo = Bitmap.createScaledBitmap(icon, 128, 128, false);
        builder.setLargeIcon(scaleLogo);
        builder.setOngoing(true);
        builder.setContent(views);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager);
        startForeground(101, notification);

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager notificationManager) {

        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String name = "LIVE LOCATION";
        String description = "Notifications Live Location";

        // The channel id matches the one given to both notification builders; the channel uses
        // default importance and red lights.
        NotificationChannel notificationChannel = new NotificationChannel("LiveForegroundService",
                name, importance);
        notificationChannel.setDescription(description);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationManager.createNotificationChannel(notificationChannel);

    }

    /**
     * Cancels only on O and later, where the notification can be posted with notify. Before O the
     * notification belongs to startForeground, and stopForeground(true) removes it.
     */
    private void cancelNotification(Context ctx, int notifyId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }
        }

    }

    /**
     * Posts one fix with the saved user's token; the response callbacks clear the sending flag
     * that keeps posts from overlapping.
     */
    private void sendLocation(Location newLocation) {
        // A coordinate of exactly 0 on either axis is treated as no fix, so nothing is sent and
        // sending stays false.
        if (newLocation.getLatitude() == 0
                || newLocation.getLongitude() == 0) {
            return;
        }
        // Set before the asynchronous post, so the listener skips fixes that arrive before the
        // callback runs.
        sending = true;

        UserObject userObject = CommonUtils.getSavedUser(LiveForegroundService.this);
        androidx.collection.ArrayMap params = new androidx.collection.ArrayMap<>();
        params.put("token_id", "" + userObject.getToken());
        // Latitude and longitude are joined by a comma; for example, -6.2 and 106.8 become
        // "-6.2,106.8".
        params.put("location", "" + newLocation.getLatitude() + "," + newLocation.getLongitude());
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(
                "LiveForegroundService",
                "post: " + "http://203.0.113.10/rest/post_teknisi_location");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/post_teknisi_location",
                params, "LiveForegroundService", new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        DebugLog.info("LiveForegroundService", "" + result);

                        try {
                            JSONObject mainObject = new JSONObject(result);
                            // A status of error_001 clears the saved user and shuts tracking down
                            // in the same way as the stop action.
                            if (mainObject.optString("status")
                                    .equals("error_001")) {
                                CommonUtils.saveUser(LiveForegroundService.this, null);

                                stopForeground(true);
                                cancelNotification(LiveForegroundService.this, 101);
                                stopListening();

                                handler.removeCallbacks(periodicTask);
                                stopSelf();
                                return;
                            } else {
                                // Any other status goes through isSuccessResponse. A body that
                                // fails JSON parsing lands in the empty catch and still reaches
                                // the reset below.
                                CommonUtils.isSuccessResponse(result);
                            }
                        } catch (Exception ignored) {
                        }

                        sending = false;
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error("LiveForegroundService", error);
                        // A failed request is only logged; the next fix is sent as usual.
                        sending = false;
                    }
                });
    }

    /**
     * Location callback registered for both providers. It passes fixes to sendLocation and stops
     * all updates when a provider is disabled.
     */
    public class LocationUpdater implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            DebugLog.info(
                    "LiveForegroundService",
                    "LocationUpdaterListener: " + location.getLatitude() + "|" + location
                            .getLongitude());
            DebugLog.info("LiveForegroundService", "=============> SEND TO SERVER");
            lastLocation = location;
            try {
                // Only one post runs at a time: a fix that arrives while sending is true is stored
                // in lastLocation but not posted. Exceptions from sendLocation are swallowed.
                if (!sending) {
                    sendLocation(location);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // removeUpdates drops the listener from every provider, not only the disabled one; the
            // periodic task registers it again on its next run.
            stopListening();
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * When fine or coarse location permission is granted, registers for updates from the network
     * and GPS providers, each limited to at least 5000 ms and 10 m between fixes.
     */
    private void startListening() {
        DebugLog.info("LiveForegroundService", "startListening");
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Only providers the device lists are requested, because requesting an absent provider
            // throws.
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10,
                        locationListener);
            }
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10,
                        locationListener);
            }
        }

        // Set even when neither permission is granted, so the periodic task does not try again
        // until stopListening clears the flag.
        isListening = true;
    }

    /**
     * Removes the listener from all providers when a location permission is granted, then clears
     * isListening so the periodic task can register again.
     */
    private void stopListening() {
        DebugLog.info("LiveForegroundService", "stopListening");
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }

        isListening = false;
    }

}

/*
 * Checks that the live-location foreground service, which a manager's login starts, sends each
 * simulated location fix to the fake server, keeps sending after a restart with no intent, and
 * clears the saved user once the server refuses the session. loginLiveAndStartService grants
 * location permission, enables both providers and logs in through the real login screen. It then
 * takes the service intent the login queued and builds the service from it. moveTo feeds fixes
 * through the shadow location manager, and waitFor polls the user record on the server until the
 * upload shows.
 */
package com.dalvefen.desktech.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveForegroundServiceTest extends AppTest {

    /** Logs in with an account that is live and starts the service the login asked for. */
    private LiveForegroundService loginLiveAndStartService() throws Exception {
        // Permission and providers are set up before the login, because the service is built right
        // after it and is expected to listen for fixes on these providers.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("M001");
        ((EditText) login.findViewById(R.id.login_password)).setText("manager123");
        login.findViewById(R.id.bt_login).performClick();
        waitForStartedActivity();

        // Pops the service intent the login queued. Asserting its class checks that the login
        // asked for this service and not some other one.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(LiveForegroundService.class.getName(), start.getComponent().getClassName());
        LiveForegroundService.isListening = false; // static: it outlives the previous test's service
        // create followed by startCommand(0, 1) runs onCreate and then onStartCommand with no
        // flags and start id 1, as a first start from the system would.
        return Robolectric.buildService(LiveForegroundService.class, start).create().startCommand(0, 1).get();
    }

    private void moveTo(double lat, double lng) {
        // Each fix carries the current time. simulateLocation hands it to the listeners registered
        // on the shadow location manager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    private LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void liveLocationReachesTheServer() throws Exception {
        LiveForegroundService service = loginLiveAndStartService();
        moveTo(-6.3, 106.9);

        // The server keeps the position as "lat,lng" in the user's tech_location, so the fix at
        // -6.3, 106.9 must read exactly "-6.3,106.9".
        waitFor(() -> server.store().userById("M001").get("tech_location").getAsString().equals("-6.3,106.9"));

        // The process is killed; the system restarts the sticky service with no intent, and it goes on sending.
        service.locationManager.removeUpdates(service.locationListener);
        // Removing the first instance's listener and clearing the static flag leaves the new
        // instance as the only listener, so the next fix can reach the server only through it.
        LiveForegroundService.isListening = false;
        // A null intent with start id 2 mimics the system restarting a sticky service after its
        // process died.
        Robolectric.buildService(LiveForegroundService.class).create().get().onStartCommand(null, 0, 2);
        moveTo(-6.4, 106.8);
        waitFor(() -> server.store().userById("M001").get("tech_location").getAsString().equals("-6.4,106.8"));
    }

    @Test
    public void expiredSessionClearsTheUser() throws Exception {
        loginLiveAndStartService();
        // With the token gone, the server answers the next upload as coming from an expired
        // session.
        server.store().userById("M001").remove("token_id");
        moveTo(-6.3, 106.9);

        // The saved user becomes null once the service reacts to the refused upload.
        waitFor(() -> savedUser() == null);
        // The refused fix was never stored: the location keeps its fixed earlier value and not
        // "-6.3,106.9".
        assertEquals("-6.208763,106.845599", server.store().userById("M001").get("tech_location").getAsString());
    }
}

/*
 * Shows one person's location as a map marker and refreshes it from the server every five seconds
 * while the screen is visible. The "user" extra is either a UserObject, stored as customer, or a
 * TeknisiObject. Which of the two is set decides the toolbar subtitle, marker title, request URL,
 * id parameter and the JSON field read. Polling is a loop: pollTimer finishes, requestLocation
 * posts, and the callback restarts the timer only while the activity is at least STARTED.
 * Positions are "lat,lng" strings parsed into position, and drawMarker redraws a single marker
 * there.
 */
package com.dalvefen.desktech.screen;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

public class LiveLocationActivity extends AppCompatActivity
    implements OnMapReadyCallback {
  private String logTag = LiveLocationActivity.class.getSimpleName();
  /**
   * onCreate sets at most one of customer and technician, and every branch below tests customer
   * first.
   */
  private UserObject currentUser, customer;
  private TeknisiObject technician;
  private Object userExtra;
  private GoogleMap googleMap;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.mapview) MapView mapView;
  private boolean isTicking;
  private LatLng position;

  /**
   * True from the moment a request is posted until either callback runs, so onFinish does not
   * start a second request while one is outstanding.
   */
  private boolean requestPending = false;

  /**
   * Starts at 15 for the first draw. Later draws copy the camera's current zoom truncated to an
   * int, so a refresh keeps the user's zoom; 16.7 becomes 16.
   */
  private int zoomLevel = 15;

  private Handler handler = new Handler();

  // Waits five seconds, then asks the server for the latest location
  private CountDownTimer pollTimer = new CountDownTimer(5 * 1000L, 1000) {

    // Runs after the full five seconds; onTick runs at roughly one-second steps before it.
    @Override
    public void onFinish() {
      DebugLog.info(logTag, "onFinish");
      // Once CommonUtils.getSavedUser returns null, the timer is cancelled and no request is sent;
      // only onRestart starts it again.
      if (CommonUtils.getSavedUser(LiveLocationActivity.this) == null) {
        cancel();
        return;
      }
      isTicking = false;
      if (!requestPending) {
        requestLocation();
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      DebugLog.info(logTag, "onTick == ");
      isTicking = true;
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_location);

    ButterKnife.bind(this);
    currentUser = CommonUtils.getSavedUser(this);

    // Without a "user" extra the screen closes before any map setup or polling.
    if (!getIntent().hasExtra("user")) {
      finish();
      return;
    }
    // Anything that is not a UserObject is cast to TeknisiObject.
    userExtra = getIntent().getExtras().getParcelable("user");
    if (userExtra instanceof UserObject) {
      customer = (UserObject) userExtra;
    } else {
      technician = (TeknisiObject) userExtra;
    }

    initToolbar();

    Bundle mapViewBundle = null;
    if (savedInstanceState != null) {
      // Restores the MapView state that onSaveInstanceState stored under the same key.
      mapViewBundle = savedInstanceState.getBundle("mapviewbundlekeynya");
    }

    // Runs before the map is requested, so onMapReady can draw the stored gps at once.
    loadInitialPosition();

    // MapView needs onCreate forwarded before getMapAsync, and the map arrives later in
    // onMapReady.
    mapView.onCreate(mapViewBundle);
    mapView.getMapAsync(this);

    // Delays the first countdown by 200 ms, so the first refresh is sent about 5.2 seconds after
    // creation.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        pollTimer.start();
      }
    }, 200);
  }

  private void initToolbar() {
    DebugLog.info(logTag, "initToolbar");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (customer != null) {
      toolbar.setSubtitle(customer.getName());
    } else {
      toolbar.setSubtitle(technician.getTech_name());
    }
  }

  /**
   * Splits a "lat,lng" string at the comma; "10.5,20.25" gives LatLng(10.5, 20.25). Without a
   * comma, position stays null and drawMarker hides the map.
   */
  private void loadInitialPosition() {
    if (customer != null) {
      if (customer != null && customer.getGps() != null && customer.getGps().contains(",")) {
        String[] temp = customer.getGps().split(",");
        position = new LatLng(Double.parseDouble(temp[0]), Double.parseDouble(temp[1]));
      }
    } else {
      if (technician != null && technician.getGps() != null && technician.getGps().contains(",")) {
        String[] temp = technician.getGps().split(",");
        position = new LatLng(Double.parseDouble(temp[0]), Double.parseDouble(temp[1]));
      }
    }
  }

  @Override
  public void onMapReady(GoogleMap map) {
    DebugLog.info(logTag, "onMapReady");
    googleMap = map;
    // Zoom is limited to 8 through 20. Gestures stay off until drawMarker has placed a marker and
    // turns them on.
    googleMap.clear();
    googleMap.setMinZoomPreference(8.0F);
    googleMap.setMaxZoomPreference(20.0F);
    googleMap.getUiSettings().setCompassEnabled(true);
    googleMap.getUiSettings().setZoomControlsEnabled(true);
    googleMap.getUiSettings().setMapToolbarEnabled(false);
    googleMap.getUiSettings().setAllGesturesEnabled(false);

    mapView.onResume();

    // true keeps zoomLevel at 15 for the first draw instead of reading the camera's zoom.
    drawMarker(true);
  }

  /**
   * With isZoom false the camera's current zoom is kept. A null position hides the map. A null
   * googleMap draws nothing yet, and onMapReady draws later.
   */
  private void drawMarker(boolean isZoom) {
    DebugLog.info(logTag, "drawMarker");
    if (customer == null && technician == null) {
      return;
    }
    if (position != null) {
      if (googleMap != null) {
        if (!isZoom) {
          if ((int) googleMap.getCameraPosition().zoom != zoomLevel) {
            zoomLevel = (int) googleMap.getCameraPosition().zoom;
          }
        }
        DebugLog.info(logTag, "" + zoomLevel + "||" + googleMap.getCameraPosition().zoom);
        mapView.setVisibility(View.VISIBLE);
        // Clearing before adding keeps exactly one marker on the map.
        googleMap.clear();
        if (customer != null) {
          googleMap.addMarker(new MarkerOptions().position(position)
              .title(customer.getName() + "")).showInfoWindow();
        } else {
          googleMap.addMarker(new MarkerOptions().position(position)
              .title(technician.getTech_name() + "")).showInfoWindow();
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
      }
    } else {
      DebugLog.info(logTag, "drawMarker 3");
      mapView.setVisibility(View.GONE);
    }
  }

  /**
   * Expects a "status" field and, on "success", a "data" object. optString gives "" for a missing
   * location field, which has no comma, so position stays as it was, although the stored gps is
   * overwritten. Any other status is passed to CommonUtils.handleReloginError. Parse errors are
   * logged and swallowed, and polling continues because the caller schedules the next poll
   * afterwards.
   */
  private void parseLocationResponse(String response) {
    try {
      JSONObject jOb = new JSONObject(response);
      String status = jOb.getString("status");
      if (status.equals("success")) {
        jOb = jOb.getJSONObject("data");
        String location = null;
        if (customer != null) {
          customer.setGps(jOb.optString("user_location"));
          location = jOb.optString("user_location");
        } else {
          technician.setGps(jOb.optString("tech_location"));
          location = jOb.optString("tech_location");
        }
        if (location != null && location.contains(",")) {
          String[] temp = location.split(",");
          position = new LatLng(Double.parseDouble(temp[0]), Double.parseDouble(temp[1]));
          drawMarker(false);
        }
      } else {
        CommonUtils.handleReloginError(this, jOb.getString("status"));
      }
    } catch (Exception e) {
      DebugLog.error(logTag, e.toString());
    }
  }

  /**
   * Marks a request as pending and picks the endpoint and id parameter from whichever of customer
   * and technician is set.
   */
  private void requestLocation() {
    requestPending = true;
    ArrayMap params = new ArrayMap<>();
    params.put("token_id", "" + currentUser.getToken());
    params.put("user_agent", System.getProperty("http.agent"));

    String url = "";
    if (customer != null) {
      params.put("user_id", "" + customer.getUserid());
      url = "http://203.0.113.10/rest/get_user_location";
    } else {
      params.put("tech_id", "" + technician.getTech_id());
      url = "http://203.0.113.10/rest/get_tech_location_teknisi";
    }
    DebugLog.info(logTag, "post: " + url);

    HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
      @Override public void onSuccess(String response) {
        DebugLog.info(logTag, "" + response);
        parseLocationResponse(response);
        // Polling restarts only while STARTED or RESUMED, so a reply arriving after onStop does
        // not revive the loop; onRestart resumes it instead.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
          schedulePoll();
        }
        // Cleared after parsing and scheduling on both paths, so a finished countdown can send the
        // next request.
        requestPending = false;
      }

      @Override public void onFailure(String reason) {
        DebugLog.error(logTag, reason);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
          schedulePoll();
        }
        requestPending = false;
      }
    });
  }

  private void schedulePoll() {
    pollTimer.start();
  }

  /**
   * MapView needs each lifecycle call of its host forwarded to it, as done here and in onResume,
   * onPause, onStop, onDestroy and onLowMemory.
   */
  @Override protected void onStart() {
    super.onStart();
    mapView.onStart();
  }

  // onStop cancels the poll; coming back starts it again
  @Override protected void onRestart() {
    super.onRestart();
    // Starts the countdown again, since onStop cancelled it and a reply after onStop did not
    // reschedule it.
    schedulePoll();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override protected void onDestroy() {
    mapView.onDestroy();
    try {
      pollTimer.cancel();
    } catch (Exception e) {
      DebugLog.error(logTag, e.toString());
    }
    super.onDestroy();
  }

  @Override protected void onPause() {
    mapView.onPause();
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    mapView.onStop();
    try {
      // Cancelling here stops polling while the screen is hidden, and onRestart restarts it.
      pollTimer.cancel();
    } catch (Exception e) {
      DebugLog.error(logTag, e.toString());
    }
  }

  @Override protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  /**
   * Stores MapView state in a nested Bundle under the key onCreate reads, and reuses that bundle
   * if one already exists.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    Bundle mapViewBundle = outState.getBundle("mapviewbundlekeynya");
    if (mapViewBundle == null) {
      mapViewBundle = new Bundle();
      outState.putBundle("mapviewbundlekeynya", mapViewBundle);
    }
    mapView.onSaveInstanceState(mapViewBundle);
  }
}

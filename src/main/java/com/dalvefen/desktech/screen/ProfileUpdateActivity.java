/*
 * Lets the signed-in user edit their saved profile and send the changes to a REST endpoint.
 * onCreate loads the stored user, fills the form, and 200 ms later either asks for location
 * permission or starts location updates, which keep gpsLocation current. Saving goes through an
 * optional not-active confirmation, then validateForm, then a second confirmation, then a POST of
 * the form fields. On success the local user is updated and saved and live tracking is started or
 * stopped; for a tech manager whose chosen status differs from the stored one, a second POST sets
 * the status before the screen closes. The progressDialog field is shared by both requests.
 */
package com.dalvefen.desktech.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.firebase.LiveServiceHelper;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers itself as the click listener so that onClick can open the birthdate picker.
 */
public class ProfileUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.til_pass)
    TextInputLayout tilPass;
    @BindView(R.id.til_job)
    TextInputLayout tilJob;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.et_bdate)
    TextInputEditText etDate;
    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.et_job)
    TextInputEditText etJob;
    @BindView(R.id.spinner_status)
    Spinner spinStatus;
    @BindView(R.id.password1)
    TextInputEditText etPass1;
    @BindView(R.id.password2)
    TextInputEditText etpass2;
    @BindView(R.id.spinner_sex)
    Spinner spinnerSex;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lin_status)
    LinearLayout lin_status;
    @BindView(R.id.switch_live_location)
    SwitchCompat switch_live;

    /**
     * Loaded once in onCreate; when it is null, populateFields leaves the form unfilled.
     */
    private UserObject user;
    /**
     * Built once by setupDatePicker and shown again on each tap of the date field.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Created by the save listener or updateStatus and cancelled by the response and failure
     * handlers.
     */
    private ProgressDialog progressDialog;
    private LocationManager locationManager;
    private String logTag = ProfileUpdateActivity.class.getSimpleName();
    /**
     * Index order matters: position 0 means MALE and 1 means FEMALE, both when the spinner is
     * filled and when the selection is turned back into a value.
     */
    private String[] genderOptions = {"MALE", "FEMALE"};
    /**
     * Position 0 means active and 1 means not active; onSaveClicked and updateStatus read the
     * position, not the text.
     */
    private String[] statusOptions = {"ACTIVE", "NOT ACTIVE"};
    /**
     * Created while the activity is constructed, so it posts to that thread's looper, the main
     * thread.
     */
    private Handler handler = new Handler();
    private SimpleDateFormat displayDateFormat;
    private SimpleDateFormat serverDateFormat;
    /**
     * Holds "latitude,longitude" and stays "0.0,0.0" until a fix arrives from the listener or from
     * requestLocation.
     */
    private String gpsLocation = "0.0,0.0";

    /**
     * Registered by requestLocation and removed in onDestroy; each non-null fix overwrites
     * gpsLocation, e.g. latitude -6.2 and longitude 106.8 give "-6.2,106.8".
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                DebugLog.debug(logTag, String.format("%f, %f", location.getLatitude(), location.getLongitude()));
                gpsLocation = location.getLatitude() + "," + location.getLongitude();
            } else {
                DebugLog.debug(logTag, "Location is null");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        ButterKnife.bind(this);
        user = CommonUtils.getSavedUser(this);
        // The stored birthdate uses dd-MMM-yyyy and the form uses yyyy-MM-dd, so a stored
        // 05-Mar-1990 shows as 1990-03-05; Locale.US keeps the month abbreviations in English on
        // any device.
        displayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        serverDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        setupToolbar();
        populateFields();

        // Must be set before the delayed runnable runs, because requestLocation reads it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Runs after 200 ms on the main thread. Below API 23 permissions are granted at install,
        // so the check is skipped there. The prompt appears only when neither fine nor coarse
        // location is granted, and request code 201 is matched in onRequestPermissionsResult.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 23 &&
                        ContextCompat.checkSelfPermission(ProfileUpdateActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ProfileUpdateActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(ProfileUpdateActivity.this, permissions, 201);
                } else {
                    requestLocation();
                }
            }
        }, 200);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The calendar defaults to now and is moved to the stored birthdate when it parses;
     * setupDatePicker runs even without a user, so the dialog always exists.
     */
    private void populateFields() {
        Calendar newCalendar = Calendar.getInstance();

        if (user != null) {
            etName.setText(user.getName());
            try {
                // If the stored date fails to parse, the calendar keeps today's date and the field
                // shows today.
                newCalendar.setTime(serverDateFormat.parse(user.getBdate()));
            } catch (ParseException e) {
                DebugLog.error(logTag, e.toString());
            }
            DebugLog.info(logTag, "newCalendar: " + newCalendar.getTime().toString());
            etDate.setText(displayDateFormat.format(newCalendar.getTime()));
            etDate.setOnClickListener(this);
            etEmail.setText(user.getEmail());
            // A job stored as the literal text "null" is shown as an empty field.
            etJob.setText(user.getJob().equals("null") ? "" : user.getJob());
            etPhone.setText(user.getPhone());

            // A missing, empty or "-" phone is replaced with the "+62" prefix.
            if (user.getPhone() == null || user.getPhone().equals("") || user.getPhone().equals("-")) {
                etPhone.setText("+62");
            }

            ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderOptions);
            spinnerSex.setAdapter(sexAdapter);

            // The check ignores case, and any value other than MALE selects FEMALE.
            if (user != null && user.getSex().toUpperCase().equals("MALE")) {
                spinnerSex.setSelection(0);
            } else {
                spinnerSex.setSelection(1);
            }

            // Only a tech manager sees and fills the status row; with no adapter the spinner
            // reports no selection, so the not-active prompt in onSaveClicked does not appear for
            // other users.
            if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                lin_status.setVisibility(View.VISIBLE);

                ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statusOptions);
                spinStatus.setAdapter(statusAdapter);

                // Any status other than STATUS_ACTIVE, after upper-casing, selects NOT ACTIVE.
                if (user.getStatus().toUpperCase().equals(AppConstants.STATUS_ACTIVE)) {
                    spinStatus.setSelection(0);
                } else {
                    spinStatus.setSelection(1);
                }
            } else {
                lin_status.setVisibility(View.GONE);
            }

            // Only the value 1 turns the switch on.
            if (user.getIsLive() == 1) {
                switch_live.setChecked(true);
            } else {
                switch_live.setChecked(false);
            }
        }

        setupDatePicker(newCalendar);
    }

    /**
     * The dialog opens on the given date and writes the picked date in the form's format. Months
     * are zero-based as Calendar expects, so picking 5 March arrives as month 2 and shows as
     * "...-03-05".
     */
    private void setupDatePicker(Calendar newCalendar) {
        datePickerDialog = new DatePickerDialog(this, R.style.DialogDateTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etDate.setText(displayDateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        // Only etDate has this listener attached, and only when a user was loaded.
        if (v == etDate) {
            datePickerDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the updates that requestLocation registered, so the listener is no longer called
        // after the activity is gone.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                onSaveClicked();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onSaveClicked() {
        // Position 1 is NOT ACTIVE, so disabling the account first needs a confirmation, and
        // confirming runs validateForm.
        if (spinStatus.getSelectedItemPosition() == 1) {
            DialogUtils.showConfirmationDialogAlt(this,
                    "Set Your Status to Not Active ?\nWarning: Your Functionality will be disabled",
                    "OK", "Cancel",
                    createConfirmListener(), null);
        } else {
            validateForm();
        }
    }

    private void validateForm() {
        // Checks run in order and only the first failure sets an error. A name needs 3 characters,
        // so "Al" fails; a phone needs 10, so the 3-character "+62" default fails until completed;
        // an email needs 3 characters and must match the address pattern.
        if (etName.getText().toString().equals("") || etName.getText().toString().length() < 3) {
            tilName.setError(getString(R.string.error_nama));
        } else if (etPhone.getText().toString().equals("") || etPhone.getText().toString().length() < 10) {
            tilPhone.setError(getString(R.string.error_phone));
        } else if (etEmail.getText().toString().equals("") || etEmail.getText().toString().length() < 3) {
            tilEmail.setError(getString(R.string.error_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            tilEmail.setError(getString(R.string.error_invalid_email));
        } else if (!etPass1.getText().toString().equals("") && !etPass1.getText().toString().equals(etpass2.getText().toString())) {
            tilPass.setError(getString(R.string.error_change_password));
        } else {
            DialogUtils.showConfirmationDialogAlt(this,
                    "Are you sure?",
                    "Save", "Cancel",
                    createSaveListener(), null);
        }
    }

    private DialogInterface.OnClickListener createConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                validateForm();
            }
        };
    }

    private DialogInterface.OnClickListener createSaveListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Appending "" turns a null token into the text "null".
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("token_id", user.getToken() + "");
                params.put("tech_name", etName.getText().toString() + "");
                params.put("tech_email", etEmail.getText().toString() + "");
                params.put("tech_phone", etPhone.getText().toString() + "");
                params.put("tech_job", etJob.getText().toString() + "");
                params.put("gender", spinnerSex.getSelectedItemPosition() == 0 ? "MALE" : "FEMALE");
                // The birthdate is sent in the form's yyyy-MM-dd format, not the stored one.
                params.put("birthdate", etDate.getText().toString() + "");
                // A fixed location is only sent when live tracking is off
                if (switch_live.isChecked()) {
                    // No tech_location is sent while live tracking is on.
                    params.put("is_live", "1");
                } else {
                    params.put("tech_location", gpsLocation);
                    params.put("is_live", "0");
                }
                // Reads the JVM's http.agent property.
                params.put("user_agent", System.getProperty("http.agent"));
                // The password key is sent only when a new password was typed.
                if (!etPass1.getText().toString().equals("")) {
                    params.put("tech_password", etPass1.getText().toString() + "");
                }

                DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/profileteknisi");
                // Shown before the request; the response handlers decide when to cancel it.
                progressDialog = CommonUtils.showProgressDialog(ProfileUpdateActivity.this, "Updating profile...", logTag);
                HttpUtils.getInstance().postParams("http://203.0.113.10/rest/profileteknisi", params, logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag, "" + response);
                        // handleProfileResponse may keep this dialog open when a status update
                        // follows.
                        handleProfileResponse(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag, error);
                        // On failure only the dialog is dismissed, and the form stays as typed.
                        progressDialog.cancel();
                    }
                });
            }
        };
    }

    /**
     * On "success" it copies the form into the saved user. The birthdate goes back to the stored
     * format, e.g. "1990-03-05" becomes "05-Mar-1990". Any exception, including a malformed
     * response, is caught and shown as a warning.
     */
    private void handleProfileResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.optString("status").equals("success")) {
                String gender = spinnerSex.getSelectedItemPosition() == 0 ? "MALE" : "FEMALE";
                user.setSex(gender);
                user.setName(etName.getText().toString());
                user.setEmail(etEmail.getText().toString());
                user.setPhone(etPhone.getText().toString());
                user.setBdate(serverDateFormat.format(displayDateFormat.parse(etDate.getText().toString())));
                user.setJob(etJob.getText().toString());
                // The last known fix is saved whether live tracking is on or off.
                user.setGps(gpsLocation);
                user.setIsLive(switch_live.isChecked() ? 1 : 0);
                CommonUtils.saveUser(this, user);

                if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                    if (switch_live.isChecked()) {
                        LiveServiceHelper.startLive(this);
                    } else {
                        LiveServiceHelper.stopLive(this);
                    }
                    // The chosen status differs from the saved one: send it before closing
                    if ((user.getStatus().equals(AppConstants.STATUS_ACTIVE) && spinStatus.getSelectedItemPosition() == 1) ||
                            (user.getStatus().equals(AppConstants.STATUS_INACTIVE) && spinStatus.getSelectedItemPosition() == 0)) {
                        // Returns without finishing: the progress dialog stays open for the status
                        // request, and handleStatusResponse closes the screen.
                        updateStatus();
                        return;
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(this, jsonObject.optString("msg") + "", Toast.LENGTH_LONG).show();
                        // The "result" extra tells the caller that the profile was saved.
                        Intent intent = new Intent();
                        intent.putExtra("result", "ok");
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    // Users who are not tech managers never send a status, so this path always
                    // finishes after saving.
                    Toast.makeText(this, jsonObject.optString("msg") + "", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (switch_live.isChecked()) {
                        LiveServiceHelper.startLive(this);
                    } else {
                        LiveServiceHelper.stopLive(this);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", "ok");
                    setResult(Activity.RESULT_OK, intent);
                }
                // Reached by both paths that skip the status request; setResult has already run,
                // so the caller receives RESULT_OK.
                finish();
            } else {
                progressDialog.cancel();
                // "error_001" opens the relogin dialog; any other status shows the server's
                // message, and the form stays open.
                if (jsonObject.optString("status").equals("error_001")) {
                    CommonUtils.showReloginDialog(this);
                } else {
                    DialogUtils.showWarningMessage(this, jsonObject.optString("msg") + "", "Close", null);
                }
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
            progressDialog.cancel();
            DialogUtils.showWarningMessage(this, "Problem: " + e.toString(), "Close", null);
        }
    }

    /**
     * Sends "1" for active (position 0) and "0" for not active. When the profile save left its
     * dialog showing, only the message changes; otherwise a new dialog is shown.
     */
    private void updateStatus() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token_id", user.getToken() + "");
        params.put("status", spinStatus.getSelectedItemPosition() == 0 ? "1" : "0");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/editstatusteknisi");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Saving status...");
        } else {
            progressDialog = CommonUtils.showProgressDialog(ProfileUpdateActivity.this, "Saving status...", logTag);
        }
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/editstatusteknisi", params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, "" + response);
                // The dialog is cancelled before the response is parsed, so no later path has to
                // close it.
                progressDialog.cancel();
                handleStatusResponse(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
                progressDialog.cancel();
            }
        });
    }

    /**
     * On success the chosen status is stored in the local user and saved. The screen closes only
     * when the message's Close button is tapped; on an error status or an exception it stays open.
     */
    private void handleStatusResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.optString("status").equals("success")) {
                user.setStatus(spinStatus.getSelectedItemPosition() == 0 ? AppConstants.STATUS_ACTIVE : AppConstants.STATUS_INACTIVE);
                CommonUtils.saveUser(this, user);

                // closes once the message is read
                DialogUtils.showInfoMessage(this, jsonObject.optString("msg") + "", "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // Set right away, so the result is already in place when the dialog's Close button
                // calls finish.
                Intent intent = new Intent();
                intent.putExtra("result", "ok");
                setResult(Activity.RESULT_OK, intent);
            } else {
                // Same handling as the profile response: relogin for "error_001", otherwise the
                // server message.
                if (jsonObject.optString("status").equals("error_001")) {
                    CommonUtils.showReloginDialog(this);
                } else {
                    DialogUtils.showWarningMessage(this, jsonObject.optString("msg") + "", "Close", null);
                }
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
            DialogUtils.showWarningMessage(this, "Problem: " + e.toString(), "Close", null);
        }
    }

    /**
     * Callers run this only below API 23 or once fine or coarse location is granted. Each enabled
     * provider is registered with a 5000 ms minimum interval and a 10 m minimum distance, and GPS
     * also needs fine location. The last known location seeds gpsLocation at once. With both
     * providers off, the user is offered the location settings, and gpsLocation keeps its value.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        android.location.Location currentLocation = null;
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            DialogUtils.showConfirmationDialog(this, getString(R.string.error_location_provider),
                    "Enable", "Cancel", createLocationSettingsListener(), null);
        } else {
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (isGPSEnabled && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
                // When this branch runs, its last-known value replaces the network one.
                currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        if (currentLocation != null) {
            DebugLog.debug(logTag, String.format("getCurrentLocation(%f, %f)",
                    currentLocation.getLatitude(), currentLocation.getLongitude()));
            gpsLocation = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
        }
    }

    private DialogInterface.OnClickListener createLocationSettingsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where location providers are switched on.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 201: {
                // Two results must be present, and either fine or coarse being granted is enough
                // to start location updates.
                if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocation();
                }
            }
        }
    }
}

/*
 * Fetches one technician's profile from the server each time the screen resumes and shows it.
 * onCreate wires the views and reads the saved login and the requested id. onResume calls
 * loadTeknisi, which posts the login token, the id and the user agent and hands a reply's body to
 * onTeknisiLoaded. That method parses the body into a new TeknisiObject kept in the teknisi field;
 * populateViews shows it, and the location button's click passes on whatever teknisi holds at that
 * moment.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A technician's profile, read-only. Opened with extra "tech_id" from the technicians' status list
 * (caller "listteknisi") and from a ticket's technician. While the technician shares the live
 * location, the location button follows it in LiveLocationActivity.
 */
public class ViewTeknisiActivity extends AppCompatActivity {
    /**
     * Used as the log tag and also passed to the progress dialog and the HTTP call.
     */
    private String TAG = "ViewTeknisiActivity";

    private TextView tvNama, tvBdate, tvSex, tvPhone, tvEmail, tvNik, tvCompany, tvStatus, tvJob, tvLive, tvLayanan;
    private CircleImageView ivPp;
    private Button btLocation;

    private ProgressDialog progressDialog;
    private UserObject user;
    /**
     * Null until the first successful load; each successful load replaces it with a new object.
     */
    private TeknisiObject teknisi;
    /**
     * Read once from the intent; a missing extra leaves it null, which loadTeknisi posts as the
     * text "null".
     */
    private String techId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_teknisi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNama = findViewById(R.id.tv_name);
        tvBdate = findViewById(R.id.tv_bdate);
        tvSex = findViewById(R.id.tv_sex);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        tvNik = findViewById(R.id.tv_nik);
        tvCompany = findViewById(R.id.tv_company);
        tvStatus = findViewById(R.id.tv_status);
        tvJob = findViewById(R.id.tv_job);
        tvLive = findViewById(R.id.tv_live);
        tvLayanan = findViewById(R.id.tv_layanan);
        ivPp = findViewById(R.id.iv_pp);
        btLocation = findViewById(R.id.bt_location);
        // The listener reads the teknisi field when tapped, not when created, so it sends the most
        // recently loaded profile.
        btLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewTeknisiActivity.this, LiveLocationActivity.class);
                intent.putExtra("user", teknisi);
                startActivity(intent);
            }
        });

        // Read once here; loadTeknisi takes the token from it on every resume.
        user = CommonUtils.getSavedUser(this);
        techId = getIntent().getStringExtra("tech_id");
    }

    /**
     * Loading here rather than in onCreate refetches the profile whenever the screen comes back,
     * for example from LiveLocationActivity, so the live state and the button follow the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTeknisi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadTeknisi() {
        // Kept in a field so either callback can cancel it.
        progressDialog = CommonUtils.showProgressDialog(this, "Loading...", TAG);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token_id", user.getToken() + "");
        params.put("tech_id", techId + "");
        // The device's default HTTP agent string, read from the http.agent system property.
        params.put("user_agent", System.getProperty("http.agent"));
        String apiUrl = "http://203.0.113.10/rest/viewteknisi";
        DebugLog.info(TAG, "post: " + apiUrl);

        HttpUtils.getInstance().postParams(apiUrl, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.info(TAG, result + "");
                // The dialog is cancelled on both paths before any other dialog can be shown.
                progressDialog.cancel();
                onTeknisiLoaded(result);
            }

            @Override
            public void onFailure(String errorMessage) {
                DebugLog.error(TAG, errorMessage);
                progressDialog.cancel();
                DialogUtils.showErrorMessage(ViewTeknisiActivity.this, errorMessage, "Close", null);
            }
        });
    }

    /**
     * Reacts to the reply's "status": "success" fills teknisi and the views, "error_001" asks for
     * a new login, and any other value shows the server's "msg" and closes the screen on Close. A
     * body that is not JSON, or lacks "data" or "layanan", lands in the catch and shows an error,
     * leaving the screen open.
     */
    private void onTeknisiLoaded(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            if (status.equals("success")) {
                // getJSONObject throws when "data" is missing, while the optString calls below
                // just return "" for missing keys.
                JSONObject data = jsonObject.getJSONObject("data");
                teknisi = new TeknisiObject();
                teknisi.setTech_id(data.optString("tech_id"));
                teknisi.setTech_name(data.optString("tech_name"));
                teknisi.setTech_email(data.optString("tech_email"));
                teknisi.setTech_phone(data.optString("tech_phone"));
                teknisi.setTech_status(data.optString("status"));
                teknisi.setBirthdate(data.optString("birthdate"));
                teknisi.setGender(data.optString("gender"));
                teknisi.setTech_file(data.optString("tech_file"));
                teknisi.setVendor_name(data.optString("vendor_name"));
                teknisi.setVendor_parent_name(data.optString("vendor_parent_name"));
                // The "-" default applies only when the key is absent; a JSON null arrives as the
                // text "null", which populateViews turns into "-".
                teknisi.setJob(data.optString("tech_job", "-"));
                // A missing or non-numeric "is_live" gives 0, which populateViews shows as "Not
                // Live".
                teknisi.setIsLive(data.optInt("is_live"));
                teknisi.setGps(data.optString("tech_location"));

                // Joins every service as "service - client", one per line; two entries give "A -
                // X\nB - Y", and an empty array leaves "", which populateViews shows as "-".
                String layanan = "";
                JSONArray services = data.getJSONArray("layanan");
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    layanan += (i > 0 ? "\n" : "") + service.optString("service_name") + " - " + service.optString("client_name");
                }
                teknisi.setLayananstr(layanan);
                populateViews();
            } else if (status.equals("error_001")) {
                // The login token was rejected, so the user must log in again.
                CommonUtils.showReloginDialog(this);
            } else {
                // Any other status: the server's message is shown, and pressing Close finishes the
                // screen.
                DialogUtils.showWarningMessage(this, jsonObject.optString("msg"), "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
            DialogUtils.showErrorMessage(this, "Error: " + e.toString(), "Close", null);
        }
    }

    private void populateViews() {
        tvNama.setText(teknisi.getTech_name());
        tvBdate.setText(teknisi.getBirthdate());
        tvSex.setText(teknisi.getGender());
        tvPhone.setText(teknisi.getTech_phone());
        tvEmail.setText(teknisi.getTech_email());
        tvNik.setText(teknisi.getTech_id());
        // A single name when the vendor is its own parent, otherwise "parent / vendor"; with
        // vendor "B" and parent "A" this shows "A / B".
        tvCompany.setText(teknisi.getVendor_name().equals(teknisi.getVendor_parent_name()) ? teknisi.getVendor_name()
                : teknisi.getVendor_parent_name() + " / " + teknisi.getVendor_name());
        tvStatus.setText(CommonUtils.parseAktifStatus(teknisi.getTech_status()));
        tvJob.setText(teknisi.getJob().equals("null") ? "-" : teknisi.getJob());
        tvLayanan.setText(teknisi.getLayananstr().isEmpty() ? "-" : teknisi.getLayananstr());

        // Only the value 1 counts as live; any other value hides the button with GONE, so it takes
        // no space.
        if (teknisi.getIsLive() == 1) {
            tvLive.setText("Live");
            btLocation.setVisibility(View.VISIBLE);
        } else {
            tvLive.setText("Not Live");
            btLocation.setVisibility(View.GONE);
        }

        // A file value that does not start with "http", including "", shows the bundled
        // placeholder; otherwise Glide loads it as a URL.
        if (!teknisi.getTech_file().startsWith("http")) {
            ivPp.setImageResource(R.drawable.nophoto);
        } else {
            GlideUtils.getGlideRequests(this).load(teknisi.getTech_file()).into(ivPp);
        }
    }
}

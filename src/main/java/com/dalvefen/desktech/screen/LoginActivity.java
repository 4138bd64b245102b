/*
 * Runs the technician sign-in screen. The login button, and two buttons that fill in preset
 * credentials, hide the form, show the spinner and post the id and password over HTTP. A success
 * reply is turned into a UserObject with its service list and saved through CommonUtils.saveUser.
 * It may then start live mode, after which HomeActivity opens and this screen finishes. An error
 * status or failure reply restores the form and shows the server's msg. The underlined forgot link
 * opens a dialog whose non-empty id is posted to a password-reset endpoint, with the reply shown
 * as info or warning; progressBar and linContent are the state these callbacks toggle.
 */
package com.dalvefen.desktech.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.firebase.LiveServiceHelper;
import com.dalvefen.desktech.object.ServiceObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Used as the log tag and also passed to postParams with each request.
     */
    private String tag = "LoginActivity";
    /**
     * Filled in onCreate from the package info; stays null if that lookup fails.
     */
    private String versionName;

    /**
     * These views are populated by ButterKnife.bind in onCreate, so they are null before that call
     * and after unbind.
     */
    @BindView(R.id.tv_versi) TextView tv_versi;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.lin_content) LinearLayout linContent;
    @BindView(R.id.login_username) TextInputEditText username;
    @BindView(R.id.login_password) TextInputEditText password;
    @BindView(R.id.forgot) TextView tvForgot;

    /**
     * Only an exactly empty string is rejected: an id of " " passes and is posted with its space.
     */
    private void validateTechId(String techId) {
        if (techId.equals("")) {
            DialogUtils.showWarningDialog(LoginActivity.this, "Please fill your user id",
                    null,
                    "Close",
                    null,
                    null
            );
        }else{
            requestPasswordReset(techId);
        }
    }

    /**
     * Shows only the spinner and leaves the form visible; both callbacks hide the spinner again.
     */
    private void requestPasswordReset(final String techId) {
        progressBar.setVisibility(View.VISIBLE);
        ArrayMap params = new ArrayMap<>();
        params.put("tech_id", ""+techId);
        // System.getProperty returns null when the property is unset, and that value is put into
        // the map as-is.
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(tag, "post: " + "http://203.0.113.10/rest/lupapassword_teknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/lupapassword_teknisi", params, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when status or msg is missing, which lands in the catch
                    // below and shows an "Error: …" warning.
                    String status = obj.getString("status");
                    String message = obj.getString("msg");
                    // The match is exact and case-sensitive, so a status of "Success" is shown as
                    // a warning.
                    if (status.equals("success")){
                        DialogUtils.showInfoDialog(LoginActivity.this, ""+message,
                                null,
                                "OK",
                                null,
                                null
                        );
                    }else{
                        DialogUtils.showWarningDialog(LoginActivity.this, ""+message,
                                null,
                                "OK",
                                null,
                                null
                        );
                    }
                }catch (Exception e){
                    DialogUtils.showWarningDialog(LoginActivity.this, "Error: "+ e.getMessage(),
                            null,
                            "OK",
                            null,
                            null
                    );
                }
            }

            @Override
            public void onFailure(String response) {
                DebugLog.error(tag, response);
                progressBar.setVisibility(View.GONE);
                // A null or empty failure body only hides the spinner and shows no dialog.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Only a status of exactly "Failed" produces a dialog; optString yields ""
                        // for a missing key, so other bodies are silent.
                        if (obj.optString("status").equals("Failed")) {
                            String msg = obj.optString("msg");
                            DialogUtils.showWarningDialog(LoginActivity.this, msg,
                                    null,
                                    "Close",
                                    null,
                                    null
                            );
                        }
                    } catch (JSONException e) {
                        // Malformed failure JSON is only logged here, with no dialog, unlike the
                        // login flow.
                        e.printStackTrace();
                        DebugLog.error(tag, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Called from attemptLogin's onSuccess after the spinner is hidden. A missing status reads as
     * "" through optString and takes the error branch.
     */
    private void handleLoginResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String status = obj.optString("status");
            String msg = obj.optString("msg");
            if (status.equals("success")) {
                // getJSONObject throws if data is absent or not an object, which jumps to the
                // catch that closes the screen.
                JSONObject dataObj = obj.getJSONObject("data");

                UserObject user = new UserObject();
                user.setUserid(dataObj.optString("tech_id"));
                user.setToken(dataObj.optString("token_id"));
                user.setRole(dataObj.optString("tech_role"));
                user.setName(dataObj.optString("tech_name"));
                user.setEmail(dataObj.optString("tech_email"));
                user.setPhone(dataObj.optString("tech_phone"));
                user.setProfilePicture(dataObj.optString("tech_file"));
                user.setBdate(dataObj.optString("birthdate"));
                user.setVendorName(dataObj.optString("vendor_name"));
                user.setVendorParentName(dataObj.optString("vendor_parent_name"));
                user.setStatus(dataObj.optString("tech_status"));
                user.setSex(dataObj.optString("gender"));
                user.setJob(dataObj.optString("tech_job"));
                user.setGps(dataObj.optString("tech_location"));
                // optInt returns 0 when is_live is absent, so such a user is stored as not live.
                user.setIsLive(dataObj.optInt("is_live"));

                // get service list
                JSONArray services = dataObj.getJSONArray("services");
                // getJSONArray above throws if services is missing. The user is then never saved,
                // because saveUser comes after this block.
                ArrayList<ServiceObject> serviceList = new ArrayList<>();
                for (int i=0; i<services.length(); i++){
                    JSONObject serviceObj = services.getJSONObject(i);
                    // Each ServiceObject's first argument is its array position: the third entry
                    // gets 2.
                    ServiceObject serviceObject = new ServiceObject(i, serviceObj.optString("service_name"), serviceObj.optString("client_name"));
                    serviceList.add(serviceObject);
                }
                user.setServiceObjects(serviceList);

                // Saved before live mode starts and before HomeActivity is launched.
                CommonUtils.saveUser(this, user);

                // start live mode when the technician is marked as live
                if (dataObj.optInt("is_live") == 1){
                    LiveServiceHelper.startLive(getApplicationContext());
                }

                // Direct to Home Page
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.putExtra("goto", 1);
                startActivity(intent);
                // Finishing removes the login screen, so pressing back in HomeActivity does not
                // return here.
                finish();
            }else{
                // Restores the form hidden by login(); the spinner was already hidden in
                // onSuccess.
                linContent.setVisibility(View.VISIBLE);
                DialogUtils.showErrorMessage(LoginActivity.this, msg,
                        "Close",
                        null);
            }
        } catch (JSONException e) {
            // On a parse failure the form stays hidden, and pressing Close finishes the activity
            // through closeScreen.
            DialogUtils.showWarningMessage(LoginActivity.this, "Error: "+ e.toString(),
                    "Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeScreen();
                        }
                    });
        }
    }

    /**
     * The caller must already have hidden linContent and shown the spinner; each callback hides
     * the spinner again.
     */
    private void attemptLogin() {
        ArrayMap params = new ArrayMap<>();
        // The fields are read at call time, so text set by the preset buttons just before this
        // call is what gets posted.
        params.put("tech_id", ""+username.getText().toString());
        params.put("tech_password", ""+password.getText().toString());
        // The agent goes under tech_agent here, whereas the reset request sends it as user_agent.
        params.put("tech_agent", System.getProperty("http.agent"));
        DebugLog.info(tag, "post: " + "http://203.0.113.10/rest/loginteknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/loginteknisi", params, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                handleLoginResponse(response);
            }

            @Override
            public void onFailure(String response) {
                DebugLog.error(tag, response);
                progressBar.setVisibility(View.GONE);
                // The form is shown again before the body is inspected, so even an empty failure
                // body lets the user retry.
                linContent.setVisibility(View.VISIBLE);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // As in the reset flow, only an exact "Failed" status shows the server's
                        // msg.
                        if (obj.optString("status").equals("Failed")) {
                            String msg = obj.optString("msg");
                            DialogUtils.showWarningMessage(LoginActivity.this, msg,
                                    "Close",
                                    null);
                        }
                    } catch (JSONException e) {
                        DebugLog.error(tag, e.toString());
                        // Unlike the reset flow, unparseable failure JSON here shows a generic
                        // connection message.
                        DialogUtils.showWarningMessage(LoginActivity.this, "Unknown error or please check your internet connection",
                                "Close",
                                null);
                    }
                }
            }
        });
    }

    /**
     * Wraps finish so the dialog listener in handleLoginResponse can close the screen.
     */
    private void closeScreen() {
        finish();
    }

    // Click handlers
    @OnClick(R.id.forgot)
    public void forgotClick() {
        // A new dialog is built on each click, so the id field starts empty each time.
        AlertDialog.Builder forgotDialog = new AlertDialog.Builder(LoginActivity.this);
        LayoutInflater theInflater = getLayoutInflater();
        forgotDialog.setCustomTitle(theInflater.inflate(R.layout.alert_forgot_title, null));

        final View viewResult = theInflater.inflate(R.layout.alert_forgot_password, null);
        // Captured as final so the Submit listener reads whatever text is in the field when the
        // button is pressed.
        final TextView userIdView = viewResult.findViewById(R.id.userid);
        forgotDialog.setView(viewResult);
        forgotDialog.setNegativeButton("Cancel", null);
        forgotDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on Submit before validation runs, so an empty id shows a
                // warning and the user must reopen the dialog.
                validateTechId(userIdView.getText().toString());
            }
        });
        forgotDialog.show();
    }

    @OnClick(R.id.bt_login)
    public void login() {
        // The keyboard is hidden before any warning dialog or spinner appears.
        CommonUtils.hideKeyboard(LoginActivity.this);

        // Only the username is checked; an empty password is posted as "".
        if (username.getText().toString().equals("")) {
            DialogUtils.showWarningMessage(LoginActivity.this, getString(R.string.login_user_error),
                    "Close",
                    null);
            return;
        }
        // The hidden form and the visible spinner are reversed by attemptLogin's callbacks.
        linContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        attemptLogin();
    }

    // quick login with a preset technician account
    @OnClick(R.id.bt_login_tech1)
    public void login_tech(){
        // Bound to bt_login_tech1. The empty-username check looks at the text before it is
        // replaced, so the preset credentials are used only when something is already typed.
        CommonUtils.hideKeyboard(LoginActivity.this);

        if (username.getText().toString().equals("")) {
            DialogUtils.showWarningMessage(LoginActivity.this, getString(R.string.login_user_error),
                    "Close",
                    null);
            return;
        }
        linContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        username.setText("YOUR_TECH_ID_1");
        password.setText("YOUR_PASSWORD_1");
        attemptLogin();
    }

    // quick login with a preset technician account
    @OnClick(R.id.bt_login_tech)
    public void login_tech1(){
        // Bound to bt_login_tech. It checks the username in the same way as login_tech, then posts
        // the second preset pair.
        CommonUtils.hideKeyboard(LoginActivity.this);

        if (username.getText().toString().equals("")) {
            DialogUtils.showWarningMessage(LoginActivity.this, getString(R.string.login_user_error),
                    "Close",
                    null);
            return;
        }
        linContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        username.setText("YOUR_TECH_ID_2");
        password.setText("YOUR_PASSWORD_2");
        attemptLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the view lookups find the inflated layout, and must
        // precede any use of the bound fields.
        ButterKnife.bind(this);

        // ORing in the flag adds the underline while keeping the text's existing paint flags.
        tvForgot.setPaintFlags(tvForgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // For a versionName of "1.2", the label ends in "v1.2".
            tv_versi.setText("V-Serv v" + versionName);
        }catch (PackageManager.NameNotFoundException e) {

        }

    }
}

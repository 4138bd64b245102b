/*
 * Shows the person who reported a ticket by loading that ticket's detail rather than a user
 * record. onCreate reads the saved login and both extras, then calls loadTicket once. The reply is
 * checked for the relogin and error codes, then parsed by CommonUtils.ticketFromJsonString into
 * the ticket field. showUser copies the reporter's fields into the views, and openLocation builds
 * a UserObject from the reporter's id and name for LiveLocationActivity.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

/**
 * The person who reported a ticket (extras "user_id" and "ticketid"): name, email, phone and status
 * from the ticket, and their position through LiveLocationActivity.
 */
public class ViewUserActivity extends AppCompatActivity {

    private String tag = "ViewUserActivity";
    private UserObject user;
    /**
     * Used only to check that the loaded ticket was reported by this user.
     */
    private String userId;
    private String ticketId;
    /**
     * Null until a matching ticket loads; openLocation does nothing while it is null.
     */
    private TicketObject ticket;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user);
        user = CommonUtils.getSavedUser(this);
        userId = getIntent().getExtras().getString("user_id");
        ticketId = getIntent().getExtras().getString("ticketid");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.bt_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation();
            }
        });
        // Loaded once per creation, not on every resume.
        loadTicket();
    }

    private void loadTicket() {
        progressDialog = DialogUtils.showProgress(this, "Loading...", tag);
        // The endpoint depends on the role: the manager role gets the "_mgr" variant and every
        // other role gets the technician one.
        String url = "http://203.0.113.10/rest/viewticketdetail_teknisi";
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            url = "http://203.0.113.10/rest/viewticketdetail_teknisi_mgr";
        }

        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticketId);
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(tag, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                // The relogin code is checked first, then the 002 code, which shows the error and
                // returns home; the body is parsed only when neither matches.
                if (CommonUtils.hasErrorCode001(ViewUserActivity.this, response)) {
                    CommonUtils.showReloginDialog(ViewUserActivity.this);
                    return;
                }
                if (CommonUtils.hasErrorCode002(ViewUserActivity.this, response)) {
                    CommonUtils.showErrorAndGoHome(ViewUserActivity.this, response);
                    return;
                }
                ticket = CommonUtils.ticketFromJsonString(user, response);
                // A reply that does not parse, or a ticket reported by someone else, closes the
                // screen; with userId "U7" and a ticket by "U9" the toast reads "User U7 not
                // found".
                if (ticket == null || !ticket.getBy_user_id().equals(userId)) {
                    Toast.makeText(ViewUserActivity.this, "User " + userId + " not found", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                showUser();
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
                progressDialog.dismiss();
                // The screen stays open with its layout's initial text.
                Toast.makeText(ViewUserActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showUser() {
        // Name, email and phone go through DialogUtils.setTextOrDash, while status and company
        // below are set directly.
        DialogUtils.setTextOrDash(findViewById(R.id.tv_name), ticket.getBy_user_name());
        DialogUtils.setTextOrDash(findViewById(R.id.tv_email), ticket.getBy_user_email());
        DialogUtils.setTextOrDash(findViewById(R.id.tv_phone), ticket.getBy_user_phone());
        ((TextView) findViewById(R.id.tv_status)).setText(CommonUtils.parseAktifStatus(ticket.getBy_user_status()));
        ((TextView) findViewById(R.id.tv_company)).setText(ticket.getClient_name());
    }

    private void openLocation() {
        if (ticket == null) return;
        // Only the reporter's id and name are set; its other fields keep their defaults.
        UserObject reporter = new UserObject();
        reporter.setUserid(ticket.getBy_user_id());
        reporter.setName(ticket.getBy_user_name());
        Intent intent = new Intent(this, LiveLocationActivity.class);
        intent.putExtra("user", reporter);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Routes an opened notification to the screen it refers to, then closes itself. onCreate reads the
 * "type" and "tiketid" extras. The two chat types open chat screens with the payload's id and
 * name, and "mntremain" opens ServiceActivity after 300 ms. Any other or missing type loads the
 * ticket over HTTP: fetchTicketDetail needs a saved user and posts the token and ticket id to an
 * endpoint chosen by role, and openTicket parses the reply into a TicketObject for
 * DetailTicketActivity or falls back to the initial screen. Each route ends in finishAfterDelay.
 */
package com.dalvefen.desktech.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.firebase.MyFirebaseMessagingService;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;

import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    private String logTag = "NotificationActivity";
    /**
     * This is assigned only in fetchTicketDetail, and openTicket reads it, so openTicket depends
     * on that fetch having run first.
     */
    private UserObject currentUser;
    private String ticketId;
    private String notifType;
    private MyFirebaseMessagingService.NotificationPayload notifPayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_loading_activity);

        // getExtras() is dereferenced directly here, so the launching intent must carry a bundle.
        if (getIntent().getExtras().containsKey("tiketid")) {
            ticketId = getIntent().getExtras().getString("tiketid");
        }
        if (getIntent().hasExtra("type")) {
            notifType = getIntent().getExtras().getString("type");
        }

        DebugLog.info(logTag, "Type: " + notifType);

        // A null type takes the same ticket-fetch path as an unrecognised type.
        if (notifType != null) {
            if (notifType.equals("msggroup")) {
                // The payload's id and name become the client id and name that the group chat
                // screen expects.
                notifPayload = (MyFirebaseMessagingService.NotificationPayload) getIntent().getExtras().getSerializable("notif");
                Intent intent = new Intent(NotificationActivity.this, ChatClientActivity.class);
                intent.putExtra("clientid", notifPayload.getId());
                intent.putExtra("clientname", notifPayload.getName());
                startActivity(intent);
                finishAfterDelay();
            } else if (notifType != null && notifType.equals("msgpersonal")) {
                notifPayload = (MyFirebaseMessagingService.NotificationPayload) getIntent().getExtras().getSerializable("notif");
                Intent intent = new Intent(NotificationActivity.this, ChatActivity.class);
                intent.putExtra("userid", notifPayload.getId());
                intent.putExtra("username", notifPayload.getName());
                startActivity(intent);
                finishAfterDelay();
            } else if (notifType.equals("mntremain")) {
                notifPayload = (MyFirebaseMessagingService.NotificationPayload) getIntent().getExtras().getSerializable("notif");
                // The launch is posted 300 ms later, and finishAfterDelay then adds 200 ms, so
                // this screen closes about 500 ms after onCreate.
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(NotificationActivity.this, ServiceActivity.class);
                    intent.putExtra("serviceid", notifPayload.getId());
                    // For this type the payload's name field carries the contract id.
                    intent.putExtra("contractid", notifPayload.getName());
                    intent.putExtra("from", "notif");
                    startActivity(intent);
                    finishAfterDelay();
                }, 300);
            } else {
                fetchTicketDetail();
            }
        } else {
            fetchTicketDetail();
        }
    }

    private void openTicket(String json) {
        try {
            // The reply must be an object with a "data" object; otherwise a JSONException is
            // thrown and the catch below opens the initial screen.
            JSONObject ticketObj = new JSONObject(json).getJSONObject("data");
            TicketObject ticket = CommonUtils.ticketFromJson(currentUser, ticketObj);

            // A null ticket means the data could not be turned into a TicketObject, so the user
            // lands on the initial screen instead.
            if (ticket != null) {
                DebugLog.info(logTag, "Tiket id: " + ticketObj.optString("ticket_id") + "|" + ticketObj.getJSONArray("progress").toString());
                Intent intent = new Intent(NotificationActivity.this, DetailTicketActivity.class);
                intent.putExtra("ticket", ticket);
                intent.putExtra("caller", "notif");
                startActivity(intent);
            } else {
                CommonUtils.openInitialScreen(NotificationActivity.this);
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
            CommonUtils.openInitialScreen(NotificationActivity.this);
        }

        // This runs after the success, fallback and catch paths alike, so the screen is always
        // closed.
        finishAfterDelay();
    }

    private void finishAfterDelay() {
        // finish is posted on a Handler for the calling thread's Looper and runs 200 ms after the
        // next activity has been started.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 200);
    }

    private void fetchTicketDetail() {
        currentUser = CommonUtils.getSavedUser(this);
        // With no saved session the ticket cannot be requested, so the login screen opens instead.
        if (currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finishAfterDelay();
            return;
        }

        // The endpoint depends on the user's role
        String ticketDetailUrl;
        // Only the tech-manager role gets the manager endpoint, and every other role uses the
        // plain technician one.
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            ticketDetailUrl = "http://203.0.113.10/rest/viewticketdetail_teknisi_mgr";
        } else {
            ticketDetailUrl = "http://203.0.113.10/rest/viewticketdetail_teknisi";
        }

        // The raw ArrayMap holds the POST form fields token_id, ticket_id and user_agent.
        ArrayMap map = new ArrayMap<>();
        map.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        // String concatenation turns a null ticketId into the text "null" rather than an empty
        // value.
        map.put("ticket_id", "" + ticketId);
        // http.agent is the platform's default user agent property and may be absent, in which
        // case the value is null.
        map.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + ticketDetailUrl);
        // onSuccess hands the body to openTicket, and onFailure restarts from LoadingActivity;
        // both paths close this screen.
        HttpUtils.getInstance().postParams(ticketDetailUrl, map, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String resultText) {
                DebugLog.info(logTag, "" + resultText);
                openTicket(resultText);
            }

            @Override
            public void onFailure(String errorText) {
                DebugLog.error(logTag, errorText);
                startActivity(new Intent(NotificationActivity.this, LoadingActivity.class));
                finishAfterDelay();
            }
        });
    }
}

/*
 * Shows a single start or finish action for a ticket passed in under the "object" extra. onCreate
 * loads the saved user and the ticket, then updateStatusText picks the confirmation text; if the
 * ticket already has a start_repair value, it also switches the labels to finish. A tap on
 * lin_start_finish forwards an already started ticket to JobFinishActivity. Otherwise it asks for
 * confirmation, and sendStartRequest posts the start to a remote or visit endpoint. On success it
 * stamps a local start time and hands the ticket to DetailTicketActivity before closing.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JobStartEndActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subTitle;
    /**
     * user and ticket are set in onCreate and read in every later step. alertMessage is set by
     * updateStatusText and must exist before the first tap.
     */
    private UserObject user;
    private ProgressDialog progressDialog;
    private TicketObject ticket;
    /**
     * Also passed as the tag when the progress dialog is shown.
     */
    private String logTag = "JobStartEndActivity";
    private String alertMessage;

    @OnClick(R.id.lin_start_finish)
    public void startfinishClick() {
        // A start_repair holding the text "null" counts as not started. This is the same test used
        // in updateStatusText and sendStartRequest.
        if (ticket.getStart_repair() != null && !ticket.getStart_repair().equals("null")) {
            Intent i = new Intent(this, JobFinishActivity.class);
            i.putExtra("object", ticket);
            startActivity(i);
            // Finishing here means pressing back on the finish screen does not return to this one.
            finish();
        } else {

            DialogInterface.OnClickListener proceedAction = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendStartRequest();
                }
            };

            // Only the Continue button is given an action, so the request is sent only after the
            // user confirms.
            DialogUtils.showWarningDialog(this, alertMessage, "Continue", "Cancel", proceedAction, null);

        }
    }

    private void sendStartRequest() {
        progressDialog = DialogUtils.showProgress(this, "Loading...", logTag);
        String url="http://203.0.113.10/rest/mulairemoteteknisi";
        // Visit tickets use the visit endpoint; every other work type keeps the remote one.
        if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)) {
            url="http://203.0.113.10/rest/mulaivisitteknisi";
        }

        ArrayMap paramMap = new ArrayMap();
        // Concatenating with "" turns the token and id into Strings for the parameter map; a null
        // value becomes the text "null".
        paramMap.put("token_id", "" + user.getToken());
        paramMap.put("ticket_id", "" + ticket.getTicketid());
        paramMap.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + url);

        HttpUtils.getInstance().postParams(url, paramMap, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, "" + response);
                // The dialog is cancelled before the result is checked, so the spinner closes on
                // both the success and the error branch.
                progressDialog.cancel();

                if (CommonUtils.isSuccessResponse(response)) {
                    // An existing start time is kept. Otherwise the device's current local time is
                    // stamped as yyyy-MM-dd'T'HH:mm:ss.SSS with no zone offset.
                    if (ticket.getStart_repair() == null || ticket.getStart_repair().equals("null")) {
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        String formattedDate=format.format(new Date());
                        ticket.setStart_repair(formattedDate);
                    }

                    // Passes the updated ticket to DetailTicketActivity with the flag true before
                    // this screen closes.
                    DetailTicketActivity.setCloseOnResume(ticket, true);
                    finish();
                } else {
                    Toast.makeText(JobStartEndActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                DebugLog.error(logTag, message);
                progressDialog.cancel();

                Toast.makeText(JobStartEndActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start_end);
        ButterKnife.bind(this);

        user = CommonUtils.getSavedUser(this);
        // The caller must put the ticket under "object"; the same key is used when forwarding it
        // to JobFinishActivity.
        ticket = getIntent().getExtras().getParcelable("object");

        setupToolbar();
        updateStatusText();
    }

    private void updateStatusText() {
        DebugLog.info(logTag, "ticketObject.getStart_repair() => "+ticket.getStart_repair());
        // In the start case the title and subtitle keep their layout text; only the finish case
        // overwrites them.
        if (ticket.getStart_repair() == null || ticket.getStart_repair().equals("null")) {
            // text start
            alertMessage = getString(R.string.alert_remote_start);
        } else {
            // text finish
            title.setText("FINISH");
            subTitle.setText("Ticket sudah selesai dikerjakan");
            alertMessage = getString(R.string.alert_remote_finish);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The home button finishes the activity, and the superclass still gets to handle the item.
        return super.onOptionsItemSelected(item);
    }
}

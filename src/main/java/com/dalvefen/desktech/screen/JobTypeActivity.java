/*
 * Lets a technician choose whether a ticket is handled remotely or by visit, and starts the
 * matching process screen. onCreate loads the saved user and the ticket parcel, then showTicket
 * fills the header and decides whether the cancel row is offered. A confirmed remote or visit
 * click calls submit, which posts the token, ticket id and user agent. On a success response it
 * runs saveRemote or saveVisit, which posts a second request and, on success, opens
 * ProsesRemoteActivity or ProsesVisitActivity and finishes this screen. All three requests share
 * the progressDialog field, and each callback cancels it before acting on the response.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JobTypeActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and as the tag handed to DialogUtils.showProgress and
     * HttpUtils.postParams.
     */
    private String TAG = JobTypeActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ticket_id)
    TextView ticket_id;

    @BindView(R.id.lin_cancel)
    LinearLayout lin_cancel;

    @BindView(R.id.ticket_created)
    TextView ticket_created;

    @BindView(R.id.circle_priority)
    View priority_circle;

    /**
     * Reassigned by each request. submit's callback cancels its dialog before calling saveRemote
     * or saveVisit, so the next step's dialog never replaces one that is still showing.
     */
    private ProgressDialog progressDialog;
    private TicketObject ticket;
    private UserObject user;

    private boolean isEdit = false;

    /**
     * Parses the ticket's created date, which must include the ".SSS" millisecond part. A string
     * without it throws ParseException, and showTicket then leaves the created label as the layout
     * set it.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * Type 0 continues with saveRemote and any other value with saveVisit, so submit(1) leads to
     * saveVisit. The second request only runs after this first one reports success.
     */
    private void submit(final int type) {

        progressDialog = DialogUtils
                .showProgress(JobTypeActivity.this, "Saving...", TAG);

        // net
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticket.getTicketid());
        // Sends the VM's http.agent system property as the user agent, as the other two requests
        // do.
        params.put("user_agent", System.getProperty("http.agent"));

        String url = "http://203.0.113.10/rest/tindaklanjutteknisi";
        DebugLog.info(TAG, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(TAG, "" + response);
                progressDialog.cancel();
                // The error-code check comes before the success check, and its early return stops
                // the chain so neither save step runs.
                if(CommonUtils.hasErrorCode002(JobTypeActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(JobTypeActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    if (type == 0) {
                        saveRemote();
                    } else {
                        saveVisit();
                    }
                } else {
                    Toast.makeText(JobTypeActivity.this,
                            getString(R.string.alert_unknown_error),
                            Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(String responseErrorMessage) {
                DebugLog.error(TAG, responseErrorMessage);
                progressDialog.cancel();
            }
        });
    }

    /**
     * Finishes any open remote or visit process screen through its static instance before the new
     * one is started, so the screen opened on success is the only one. The same three parameters
     * as submit are sent to a different endpoint.
     */
    private void saveRemote(){

        if (ProsesRemoteActivity.instance != null){
            ProsesRemoteActivity.instance.finish();
        }
        if (ProsesVisitActivity.instance != null){
            ProsesVisitActivity.instance.finish();
        }

        progressDialog = DialogUtils
                .showProgress(JobTypeActivity.this, "Saving remote...", TAG);

        // net
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));

        String url = "http://203.0.113.10/rest/remoteteknisi";
        DebugLog.info(TAG, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(TAG, "" + response);
                progressDialog.cancel();
                if(CommonUtils.hasErrorCode002(JobTypeActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(JobTypeActivity.this, response);
                    return;
                }
                if (CommonUtils.isSuccessResponse(response)) {
                    openRemoteScreen();
                    // openRemoteScreen has already called finish(), but the activity is still
                    // alive while this callback returns. Any exception from the
                    // DetailTicketActivity call is swallowed, so the navigation that has already
                    // started stands.
                    try {
                        if (DetailTicketActivity.instance != null) {
                            DetailTicketActivity.setCloseOnResume(ticket.getTicketid(), false);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(JobTypeActivity.this,
                            getString(R.string.alert_unknown_error),
                            Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(String responseErrorMessage) {
                DebugLog.error(TAG, responseErrorMessage);
                progressDialog.cancel();
                Toast.makeText(JobTypeActivity.this,
                        getString(R.string.alert_unknown_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors saveRemote step for step, but uses the visit endpoint and opens the visit screen on
     * success.
     */
    private void saveVisit(){

        if (ProsesRemoteActivity.instance != null){
            ProsesRemoteActivity.instance.finish();
        }
        if (ProsesVisitActivity.instance != null){
            ProsesVisitActivity.instance.finish();
        }

        progressDialog = DialogUtils
                .showProgress(JobTypeActivity.this, "Saving visit...", TAG);

        // net
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));

        String url = "http://203.0.113.10/rest/visitteknisi";
        DebugLog.info(TAG, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(TAG, "" + response);
                progressDialog.cancel();
                if(CommonUtils.hasErrorCode002(JobTypeActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(JobTypeActivity.this, response);
                    return;
                }
                if (CommonUtils.isSuccessResponse(response)) {
                    openVisitScreen();
                    try {
                        if (DetailTicketActivity.instance != null) {
                            DetailTicketActivity.setCloseOnResume(ticket.getTicketid(), false);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(JobTypeActivity.this,
                            getString(R.string.alert_unknown_error),
                            Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(String responseErrorMessage) {
                DebugLog.error(TAG, responseErrorMessage);
                progressDialog.cancel();
                Toast.makeText(JobTypeActivity.this,
                        getString(R.string.alert_unknown_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Passes only the ticket id under "ticketid", not the whole ticket, and finishes this screen
     * so Back does not return to the type choice.
     */
    private void openRemoteScreen() {
        DebugLog.info(TAG, "gotoRemoteScreen");
        Intent intent = new Intent(getApplicationContext(),
                ProsesRemoteActivity.class);
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
        finish();
    }

    private void openVisitScreen() {
        DebugLog.info(TAG, "gotoVisitScreen");
        Intent intent = new Intent(getApplicationContext(),
                ProsesVisitActivity.class);
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
        finish();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Callers must supply a ticket whose getPriority() is non-null, because equalsIgnoreCase is
     * called on it. Priority "1" gives red, "2" gives yellow and any other value gives green.
     */
    private void showTicket() {
        ticket_id.setText(ticket.getTicketid());
        try {
            Date createdDate = dateParser.parse(ticket.getCreated_date());
            ticket_created.setText("" + dateFormatter.format(createdDate));
        } catch (ParseException e) {
        }

        if (ticket.getPriority().equalsIgnoreCase("1")){
            priority_circle.setBackgroundResource(R.drawable.circle_red);
        }else if (ticket.getPriority().equalsIgnoreCase("2")){
            priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        }else{
            priority_circle.setBackgroundResource(R.drawable.circle_green);
        }

        // Cancel starts visible and either rule can hide it. For example, status 4 hides it even
        // when the progress id is 1, and progress 6 hides it whatever the status is.
        lin_cancel.setVisibility(View.VISIBLE);
        //status
        if (ticket.getTicket_progressid()== 7 || ticket.getTicket_progressid() == 6){
            lin_cancel.setVisibility(View.GONE);
        }
        if (ticket.getStatus()== 4 || ticket.getStatus()== 0 || ticket.getStatus()== 5){
            lin_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * The confirmation text is the shared string plus " remotely". Only the positive button acts,
     * calling submit(0), and the null negative listener just closes the dialog.
     */
    @OnClick(R.id.lin_remote)
    public void remoteClick(LinearLayout linearLayout) {
        DialogUtils.showConfirmationDialog(JobTypeActivity.this,
        getString(R.string.confirm_tiket_type_submit)+" remotely",
      "Continue", "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit(0);
                            }
                        }, null);
    }

    @OnClick(R.id.lin_visit)
    public void visitClick(LinearLayout linearLayout){
        DialogUtils.showConfirmationDialog(JobTypeActivity.this,
        getString(R.string.confirm_tiket_type_submit)+" by visit",
        "Continue", "Cancel",
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit(1);
            }
        }, null);
    }

    /**
     * Hands the whole ticket parcel to CancelComentActivity under "ticket" and keeps this screen
     * open beneath it.
     */
    @OnClick(R.id.lin_cancel)
    void cancelTicket(){
        Intent intent = new Intent(JobTypeActivity.this, CancelComentActivity.class);
        intent.putExtra("ticket", ticket);
        startActivity(intent);
    }

    /**
     * The intent must carry extras holding the ticket under "object", or getExtras() and the
     * ticket lead to a NullPointerException. ButterKnife.bind must run before showTicket, which
     * writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_type);
        ButterKnife.bind(this);
        user = CommonUtils.getSavedUser(this);
        ticket = getIntent().getExtras().getParcelable("object");
        if (getIntent().getExtras().containsKey("isedit")){
            isEdit = getIntent().getExtras().getBoolean("isedit");
        }
        setupToolbar();
        showTicket();

    }

    /**
     * Up finishes the screen, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

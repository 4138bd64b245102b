/*
 * Asks the user to confirm an arrival update for a ticket, posts it to the server and, on success,
 * stamps the ticket's arrived time locally before finishing. onCreate reads the saved user and the
 * "object" ticket extra, then sets the fixed confirmation text. Tapping lin_arrive_start shows a
 * two-button dialog, and its Continue button calls submitArrival. The progress dialog opened for
 * the request is cancelled in both the success and the failure callback.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JobVisitArriveActivity extends AppCompatActivity {

  private String logTag = JobVisitArriveActivity.class.getSimpleName();
  private ProgressDialog progressDialog;
  private UserObject currentUser;
  /**
   * Set once by setStatusMessage in onCreate and shown as the text of the confirmation dialog.
   */
  private String statusMessage;
  private TicketObject ticket;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.subtitle) TextView subTitle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_job_visit_arrive);

    ButterKnife.bind(this);
    currentUser = CommonUtils.getSavedUser(this);

    ticket = getIntent().getExtras().getParcelable("object");

    initToolbar();
    setStatusMessage();
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void setStatusMessage() {
    this.statusMessage =  "Update status TIBA di client";
  }

  /**
   * Only the Continue listener calls submitArrival; null is passed as the cancel listener, so
   * cancelling sends nothing.
   */
  @OnClick(R.id.lin_arrive_start) public void startArrivedClick() {
    DialogUtils.showSuccessDialog(this,
        statusMessage,
        "Continue",
        "Cancel",
        new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        submitArrival();
      }
    }, null);
  }

  /**
   * No time is sent with the request; the device clock is used only to stamp the local ticket
   * after a success response.
   */
  private void submitArrival() {

    progressDialog = DialogUtils.showProgress(this, "Saving...", logTag);

    ArrayMap params = new ArrayMap<>();
    params.put("token_id", "" + currentUser.getToken());
    params.put("ticket_id", "" + ticket.getTicketid());
    params.put("user_agent", System.getProperty("http.agent"));

    String url = "http://203.0.113.10/rest/datangvisitteknisi";
    DebugLog.info(logTag, "post: " + url);

    HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
      @Override public void onSuccess(String response) {
        DebugLog.info(logTag, "" + response);
        progressDialog.cancel();

        if (CommonUtils.isSuccessResponse(response)) {

          // Local time with a literal T and milliseconds and no zone; 14:05:09 and 7 ms format as
          // "T14:05:09.007" after the date part.
          final String VISIT_ARRIVED_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
          SimpleDateFormat formatter = new SimpleDateFormat(VISIT_ARRIVED_TIME_PATTERN);
          String date = formatter.format(new Date());

          // Replaces the "null" placeholder. If start_repair is still "null",
          // JobVisitAllActivity's updateScheduleButtons would then enable btstart for this ticket.
          ticket.setVisit_arrived_time(date);
          DetailTicketActivity.setCloseOnResume(ticket, true);
          finish();
        } else {
          Toast.makeText(JobVisitArriveActivity.this, getString(R.string.alert_unknown_error),
              Toast.LENGTH_LONG).show();
        }
      }

      @Override public void onFailure(String reason) {
        DebugLog.error(logTag, reason);
        progressDialog.cancel();
        Toast.makeText(JobVisitArriveActivity.this, getString(R.string.alert_unknown_error),
            Toast.LENGTH_LONG).show();
      }
    });
  }
}

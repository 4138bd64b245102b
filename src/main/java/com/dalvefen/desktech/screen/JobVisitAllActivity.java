/*
 * Lets the user pick a date and time for a ticket and post it to the server, and enables one of
 * five step buttons depending on which of the ticket's visit fields are filled. onCreate reads the
 * saved user and the "object" ticket extra. updateScheduleButtons then builds a date picker seeded
 * with now, fills etJadwal with the current time and chooses the button. Tapping etJadwal opens
 * the date picker, which chains into a time picker, and each stage rewrites the field. Tapping
 * btJadwal posts the field text; a success response passes the ticket to
 * DetailTicketActivity.setCloseOnResume and finishes the screen.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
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
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JobVisitAllActivity extends AppCompatActivity {

  /**
   * Shared by both picker callbacks and the initial fill, so etJadwal always holds minute
   * precision; hour 9 and minute 5 appear as "09:05".
   */
  private SimpleDateFormat dateFormat;

  private String logTag = "JobVisitActivity";
  private ProgressDialog progressDialog;
  private UserObject currentUser;
  private DatePickerDialog datePickerDialog;
  private TimePickerDialog timePickerDialog;
  private TicketObject ticket;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.et_jadwal) TextInputEditText etJadwal;
  @BindView(R.id.bt_jadwal) Button btJadwal;
  @BindView(R.id.bt_berangkat) Button btberangkat;
  @BindView(R.id.bt_tiba) Button bttiba;
  @BindView(R.id.bt_start) Button btstart;
  @BindView(R.id.bt_end) Button btend;

  @OnClick(R.id.bt_jadwal) public void onClickBt() {
    submitSchedule();
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_job_visit_all);

    ButterKnife.bind(this);
    currentUser = CommonUtils.getSavedUser(this);

    // Requires the launching intent to carry extras with a TicketObject under "object", because
    // updateScheduleButtons and submitSchedule read ticket without checking it.
    ticket = getIntent().getExtras().getParcelable("object");
    // HH is the 24-hour field, so the text in etJadwal stays 24-hour even when the time picker
    // shows AM/PM.
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    initToolbar();
    // Must come after dateFormat and ticket are assigned, since it formats the current time and
    // reads the ticket's fields.
    updateScheduleButtons();
  }

  /**
   * Only builds the dialog and does not show it; dateOnclick shows it, starting from the year,
   * month and day of the given calendar.
   */
  private void showDatePicker(final Calendar calendar) {
    datePickerDialog =
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker datePicker, int year, int month, int date) {
            // A fresh instance keeps the current hour and minute, so after a date pick the field
            // shows the new date with the present time until the time picker replaces hour and
            // minute.
            Calendar user_date = Calendar.getInstance();
            user_date.set(year, month, date);
            etJadwal.setText(dateFormat.format(user_date.getTime()));
            // Hands over the same calendar, so the time picker opens at the current time and
            // writes its result into the date just chosen.
            showTimePicker(user_date);
          }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
  }

  /**
   * Unlike showDatePicker, this shows the dialog at once; the callback changes the caller's
   * calendar in place, so the date part chosen earlier is kept.
   */
  private void showTimePicker(final Calendar calendar) {
    timePickerDialog = new TimePickerDialog(
        this, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        DebugLog.info(logTag,selectedHour+"|"+selectedMinute);
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        etJadwal.setText(dateFormat.format(calendar.getTime()));
      }
    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));
    timePickerDialog.show();
  }

  @OnClick(R.id.et_jadwal) public void dateOnclick() {
    // Depends on updateScheduleButtons having built datePickerDialog during onCreate.
    datePickerDialog.show();
  }

  @OnClick(R.id.bt_berangkat) public void klikberangkat() {
    Toast.makeText(this, "bt_berangkat clicked", Toast.LENGTH_LONG).show();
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

  /**
   * Checks the ticket's visit fields from the latest step back to the earliest and enables only
   * the button for the first one that is not "null". For example, a filled go time with an arrived
   * time of "null" enables bttiba. No button is disabled here.
   */
  private void updateScheduleButtons(){

    final Calendar calendar = Calendar.getInstance();
    showDatePicker(calendar);
    // Prefills the field, so pressing btJadwal without opening the pickers sends the current time.
    etJadwal.setText(dateFormat.format(calendar.getTime()));

    // The server sends the text "null" for steps that have not happened yet
    if (!ticket.getStart_repair().equals("null")) {
      //status CLOSE
      this.btend.setEnabled(true);
    }else if (!ticket.getVisit_arrived_time().equals("null")) {
      //status MULAI PERBAIKAN/START REPAIR
      this.btstart.setEnabled(true);
    }else if (!ticket.getVisit_go_time().equals("null")) {
      //status SAMPAI TUJUAN/ARRIVED
      this.bttiba.setEnabled(true);
    }else if (!ticket.getVisit_schedule().equals("null")) {
      this.btberangkat.setEnabled(true);
    } else {
      //status INPUT
      this.btJadwal.setEnabled(true);
    }

  }

  /**
   * Posts the text of etJadwal as "jadwal" exactly as shown in the field, in yyyy-MM-dd HH:mm
   * form. Both callbacks cancel the progress dialog first.
   */
  private void submitSchedule() {

    progressDialog = DialogUtils.showProgress(this, "Saving...", logTag);

    ArrayMap params = new ArrayMap<>();
    // Concatenating with "" turns a null value into the text "null" rather than failing, and the
    // same applies to the ticket id.
    params.put("token_id", "" + currentUser.getToken());
    params.put("ticket_id", "" + ticket.getTicketid());
    params.put("jadwal", "" + etJadwal.getText().toString());
    params.put("user_agent", System.getProperty("http.agent"));

    String url = "http://203.0.113.10/rest/jadwalvisitteknisi";
    DebugLog.info(logTag, "post: " + url);

    HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
      @Override public void onSuccess(String response) {
        DebugLog.info(logTag, "" + response);
        progressDialog.cancel();

        if (CommonUtils.isSuccessResponse(response)) {
          DetailTicketActivity.setCloseOnResume(ticket, true);
          finish();
        } else {
          Toast.makeText(JobVisitAllActivity.this, getString(R.string.alert_unknown_error),
              Toast.LENGTH_LONG).show();
        }
      }

      @Override public void onFailure(String reason) {
        DebugLog.error(logTag, reason);
        progressDialog.cancel();
        Toast.makeText(JobVisitAllActivity.this, getString(R.string.alert_unknown_error),
            Toast.LENGTH_LONG).show();
      }
    });
  }
}

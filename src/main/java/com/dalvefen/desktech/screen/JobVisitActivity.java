/*
 * Lets a technician schedule a visit and record departure for the ticket passed under "object".
 * onCreate builds the date formatter and then initDateField, which prepares a date picker seeded
 * with the current time and fills the schedule field with it. Tapping the field shows that picker,
 * and picking a date writes the date text and opens a time picker that updates the same field. A
 * confirmed departure posts the token and ticket id. On success it stamps the ticket's visit
 * departure time with the current time, hands the ticket to DetailTicketActivity.setCloseOnResume
 * and finishes.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import java.util.Date;
import java.util.Locale;

public class JobVisitActivity extends AppCompatActivity {

    private String TAG = JobVisitActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_jadwal)
    TextInputEditText etJadwal;

    @BindView(R.id.bt_jadwal)
    Button btJadwal;

    /**
     * Built once by initDateField and only shown by dateOnclick, so it must exist before the field
     * can be tapped.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Created in onCreate with Locale.US before initDateField, which formats with it immediately.
     */
    private SimpleDateFormat dateFormatter;
    private UserObject user;

    private TicketObject ticket;

    private ProgressDialog progressDialog;

    /**
     * Builds the dialog without showing it, using the given calendar's year, month and day as the
     * initial selection.
     */
    private void showDatePicker(final Calendar calendar) {
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // A fresh calendar keeps the current hour and minute after set(year,
                        // month, day). Picking a day therefore shows that date with the current
                        // time until a time is chosen, and monthOfYear is zero-based like
                        // Calendar's.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etJadwal.setText(dateFormatter.format(newDate.getTime()));
                        showTimePicker(newDate);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Changes the calendar it is given and shows a 24-hour picker at once. If that picker is
     * cancelled, the field keeps the date text written in the previous step.
     */
    private void showTimePicker(final Calendar calendar) {
        timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        etJadwal.setText(dateFormatter.format(calendar.getTime()));

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private void sendDepartureVisit() {
        progressDialog = DialogUtils.showProgress(this,
                "Loading...", TAG);

        // net
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));
        String url = "http://203.0.113.10/rest/berangkatvisitteknisi";
        DebugLog.info(TAG, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(TAG, "" + response);
                progressDialog.cancel();

                // Unlike JobTypeActivity's requests, only the success check runs here, with no
                // separate error-code branch before it.
                if (CommonUtils.isSuccessResponse(response)) {

                    // Uses the same pattern JobTypeActivity parses created dates with, in the
                    // default locale and time zone, so the stamped time can be parsed back there.
                    SimpleDateFormat dateParser = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS");
                    String strTicketDate = dateParser.format(new Date());
                    ticket.setVisit_go_time(strTicketDate);

                    // Hands the updated ticket object itself, not just its id, with true.
                    DetailTicketActivity.setCloseOnResume(ticket, true);

                    finish();
                } else {
                    Toast.makeText(JobVisitActivity.this,
                            getString(R.string.alert_unknown_error),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String responseErrorMessage) {
                DebugLog.error(TAG, responseErrorMessage);
                progressDialog.cancel();
                Toast.makeText(JobVisitActivity.this,
                        getString(R.string.alert_unknown_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Seeds both the prepared date picker and the visible text with the same current moment, so
     * they agree until the user picks.
     */
    private void initDateField() {
        Calendar calendar = Calendar.getInstance();
        showDatePicker(calendar);
        etJadwal.setText(dateFormatter.format(calendar.getTime()));
    }

    @OnClick(R.id.et_jadwal)
    public void dateOnclick() {
        datePickerDialog.show();
    }

    @OnClick(R.id.bt_jadwal)
    public void onClickBt() {
        Toast.makeText(JobVisitActivity.this, "Bt clicked",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Only the positive button of the confirmation sends the departure request. The null negative
     * listener just closes the dialog.
     */
    @OnClick(R.id.lin_visit_sekarang)
    public void onClickSekarang() {
        DialogUtils
                .showConfirmationDialog(JobVisitActivity.this,
                        "Berangkat visit sekarang", "Continue",
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                sendDepartureVisit();

                            }
                        }, null);
    }

    /**
     * The ticket must arrive in extras under "object". The formatter is created before
     * initDateField, which needs it, and binding happens before both, because they touch bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_visit);
        ButterKnife.bind(this);
        user = CommonUtils.getSavedUser(this);
        ticket = getIntent().getExtras().getParcelable("object");
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        setupToolbar();
        initDateField();
    }

    /**
     * Up finishes the screen, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

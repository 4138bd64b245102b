/*
 * Shows one visit-type service ticket and steps a technician through departing, arriving, starting
 * repair and finishing, with schedule and note editing on the same screen. The ticket comes from
 * the launching intent either as a parcelable or as an id alone; onResume calls populateView,
 * which fetches the detail from the server when only the id is known and otherwise renders from
 * the static ticket. Each step button asks for confirmation, posts the token and ticket id, and on
 * success writes the device time into the matching ticket field before calling populateView again.
 * populateView picks at most one enabled step button from which timestamp fields hold the string
 * "null", so the local ticket fields drive the whole flow. The static ticket field is also passed
 * to JobTypeActivity, JobFinishActivity and ProsesRemoteActivity as an intent extra.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.MarqueeToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ProsesVisitActivity extends AppCompatActivity {

    /**
     * Progress dialog shared by every write request (cancel, schedule, steps, note); each request
     * replaces it and cancels it in both its success and failure callbacks.
     */
    private ProgressDialog savingDialog;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static ProsesVisitActivity instance;
    @BindView(R.id.tv_job_type)
    TextView tvJobType;
    @BindView(R.id.circle_priority)
    View priority_circle;
    @BindView(R.id.ticket_id)
    TextView ticket_id;
    @BindView(R.id.ticket_created)
    TextView ticket_created;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_waiting_confirmation)
    TextView tvConfirmation;
    @BindView(R.id.bt_tiba)
    Button bt_tiba;
    @BindView(R.id.bt_mulai)
    Button bt_mulai;
    @BindView(R.id.bt_selesai)
    Button bt_selesai;
    @BindView(R.id.bt_berangkat)
    Button bt_berangkat;

    @BindView(R.id.date_depart)
    TextView date_depart;
    @BindView(R.id.date_arrive)
    TextView date_arrive;
    @BindView(R.id.date_start)
    TextView date_start;
    @BindView(R.id.date_finish)
    TextView date_finish;
    @BindView(R.id.iv_edit_jadwal)
    Button iv_edit_jadwal;

    @BindView(R.id.lin_bt_jadwal)
    LinearLayout linButtonJadwal;
    @BindView(R.id.iv_cal)
    ImageView ivCal;
    @BindView(R.id.tv_schedule)
    TextView etJadwal;

    @BindView(R.id.toolbar)
    MarqueeToolbar toolbar;
    @BindView(R.id.avi_loading)
    AVLoadingIndicatorView progress_start;
    @BindView(R.id.bt_note_save)
    Button bt_note_save;

    @BindView(R.id.cont_note_view)
    LinearLayout cont_note_view;

    @BindView(R.id.cont_note_add)
    LinearLayout cont_note_add;

    @BindView(R.id.bt_jadwal_cancel)
    Button btJadwalCancel;
    @BindView(R.id.bt_jadwal_save)
    Button btJadwalSave;
    @BindView(R.id.et_note)
    TextInputEditText et_note;
    @BindView(R.id.cont_jawal)
    LinearLayout cont_jadwal;
    @BindView(R.id.iv_note_edit)
    ImageView ivEditNote;
    @BindView(R.id.bt_edit_type)
    Button btEditType;
    @BindView(R.id.lin_cont_button)
    LinearLayout lin_cont_button;

    /**
     * Static and shared: set from the intent, replaced by each successful fetch, and set to null
     * when only an id arrives so that populateView fetches first. The step handlers pass this same
     * object to the mark methods, which change its fields in place before the screen is drawn
     * again.
     */
    public static TicketObject ticket;
    private UserObject user;
    private Context context;

    private String tag = "ProsesVisitActivity";

    /**
     * Parses and formats the server timestamps (date, 'T', time with milliseconds); no Locale is
     * passed, so the device default locale and time zone apply to every parse here and in
     * updateDateLabels.
     */
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /**
     * Minute-precision pattern for everything shown on screen; built in onCreate, so it exists
     * before the first onResume renders.
     */
    private SimpleDateFormat displayFormat;
    /**
     * Same pattern as displayFormat, so text written into etJadwal by the pickers parses back in
     * onClickBt.
     */
    private SimpleDateFormat scheduleParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Starts at the current time and is moved to the ticket's visit schedule when one parses; it
     * only seeds the date picker's starting day.
     */
    private Calendar scheduleCalendar = Calendar.getInstance();
    /**
     * Text restored into etJadwal when schedule editing is cancelled; stays "-" until a schedule
     * parses in populateView.
     */
    private String scheduleLabel = "-";
    /**
     * Set in onCreate and onNewIntent in both branches, so fetches, cancel and note saves can run
     * before the ticket object is loaded.
     */
    private String ticketId = null;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_visit);
        ButterKnife.bind(this);
        DebugLog.info(tag, "onCreate");

        context = this;
        instance = this;

        user = CommonUtils.getSavedUser(this);
        // getExtras() must be non-null. An explicit "ticketid" extra wins; otherwise a "ticket"
        // parcelable is required and its id is copied. Clearing ticket in the id branch is what
        // makes populateView fetch instead of rendering stale data.
        if(getIntent().getExtras().containsKey("ticketid")){
            ticketId = getIntent().getExtras().getString("ticketid");
            ticket = null;
        }else{
            ticket = getIntent().getExtras().getParcelable("ticket");
            ticketId = ticket.getTicketid();
        }

        displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_process_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the ticket is loaded the menu keeps its inflated defaults.
        if (ticket == null){
            return super.onPrepareOptionsMenu(menu);
        }
        menu.findItem(R.id.action_cancel).setVisible(true);
        // Cancel starts visible and each check can only hide it: progress id 6 or 7, or status 0,
        // 4 or 5. For example, status 1 with progress 3 keeps it shown.
        if (ticket.getTicket_progressid() == 7 || ticket.getTicket_progressid() == 6){
            menu.findItem(R.id.action_cancel).setVisible(false);
        }
        if(ticket.getStatus() == 4 || ticket.getStatus() == 0 || ticket.getStatus() == 5){
            menu.findItem(R.id.action_cancel).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Falls back to the loaded ticket's id when no id is stored, then reloads and
                // redraws through fetchTicketDetail.
                if (ticketId == null){
                    ticketId = ticket.getTicketid();
                }

                fetchTicketDetail();
                break;
            case R.id.action_gohome:
                Intent gohomeIntent = new Intent(ProsesVisitActivity.this, HomeActivity.class);
                // The "goto" value 1 is read by HomeActivity; this screen finishes so going back
                // does not return to it.
                gohomeIntent.putExtra("goto", 1);
                startActivity(gohomeIntent);
                finish();
                break;
            case R.id.action_cancel:
                // Only the confirm button carries a listener; it runs cancelProcess.
                DialogUtils.showConfirmationDialogAlt(this,getString(R.string.confirm_cancel_process), "Reset Process", "Close", cancelProcessListener(), null);
                break;
            case R.id.action_detail:
                Intent intent = new Intent(ProsesVisitActivity.this, DetailTicketActivity.class);
                intent.putExtra("ticketid", ticketId);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Every item, handled or not, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a process cancel for ticketId. On success it asks an open DetailTicketActivity to
     * close on resume, opens a fresh one for the same id and finishes this screen. An error-002
     * response sends the user home; other failures only show a toast.
     */
    private void cancelProcess() {
        savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Processing...", tag);

        String post_url = "http://203.0.113.10/rest/cancel_process_teknisi";
        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticketId);
        // Every request in this class sends the platform's http.agent system property as
        // user_agent.
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + post_url);
        HttpUtils.getInstance().postParams(post_url, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                // The dialog is dismissed before any branching, so every exit path leaves no
                // spinner behind.
                savingDialog.cancel();

                if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    if(DetailTicketActivity.instance != null){
                        DetailTicketActivity.setCloseOnResume((TicketObject) null, false);
                    }
                    Intent intent = new Intent(ProsesVisitActivity.this, DetailTicketActivity.class);
                    intent.putExtra("ticketid", ticketId);
                    startActivity(intent);
                    ProsesVisitActivity.this.finish();
                } else {
                    Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                savingDialog.cancel();
                Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupToolbar() {
        // Up navigation is enabled here and handled as finish() in onOptionsItemSelected; the
        // title is cleared so the toolbar shows no text title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
    }

    private void populateView() {
        // With only an id known, the fetch is posted 200 ms later on the main thread and this call
        // returns. The fetch's success path calls populateView again once ticket is set, so the
        // rest of the method never runs with a null ticket.
        if(ticket == null && ticketId != null){
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchTicketDetail();
                }
            },200);
            return;
        }
        // Remote work types are handed to ProsesRemoteActivity with the current ticket, and this
        // screen closes.
        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE)){
            // remote jobs are handled by their own screen
            Intent intent = new Intent(ProsesVisitActivity.this, ProsesRemoteActivity.class);
            intent.putExtra("ticket", ProsesVisitActivity.ticket);
            startActivity(intent);
            finish();
            return;
        }

        // Makes onPrepareOptionsMenu run again now that a ticket is present, so the cancel item's
        // visibility matches its status and progress.
        invalidateOptionsMenu();
        // Status 1 combined with progress 3 ends here; the screen finishes when the dialog's
        // button is pressed and nothing below is drawn.
        if(ticket.getStatus() == 1 && ticket.getTicket_progressid() == 3){
            DialogUtils.showErrorMessage(this,  "No process available for this thicket", "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProsesVisitActivity.this.finish();
                }
            });
            return;
        }
        // Resets the schedule editor to its idle state on every render, discarding a half-finished
        // edit.
        iv_edit_jadwal.setVisibility(View.VISIBLE);
        linButtonJadwal.setVisibility(View.GONE);
        ivCal.setVisibility(View.GONE);
        tvConfirmation.setVisibility(View.GONE);

        ticket_id.setText(ticket.getTicketid());
        tvJobType.setText("" + ticket.getWork_type());

        // Priority "1" is red, "2" is yellow, and any other value, including an empty string, is
        // green.
        if(ticket.getPriority().equalsIgnoreCase("1")){
            priority_circle.setBackgroundResource(R.drawable.circle_red);

        }else if(ticket.getPriority().equalsIgnoreCase("2")){

            priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        }else {
            priority_circle.setBackgroundResource(R.drawable.circle_green);
        }
        // On a parse failure the created-date label keeps whatever text it had.
        try {
            Date createdDate = isoFormat.parse(ticket.getCreated_date());
            ticket_created.setText( "" + displayFormat.format(createdDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unset server values arrive as the literal string "null", so they are compared with
        // equals; a real Java null here would throw.
        if(ticket.getStart_repair().equals("null")){
            date_start.setText("-");
        }else{
            date_start.setText( "" + CommonUtils.formatDateMinute(ticket.getStart_repair()));
        }


        if(!ticket.getVisit_schedule().equals("null") || ticket.getVisit_schedule().equals("") ){
            try {
                Date visitSchedule = isoFormat.parse(ticket.getVisit_schedule());
                scheduleCalendar.setTime(visitSchedule);
                scheduleLabel = displayFormat.format(visitSchedule);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The date picker is rebuilt on each render so it opens on the scheduled day, or on today
        // when no schedule parsed.
        initDatePicker(scheduleCalendar);
        if(ticket.getVisit_schedule().equals("null") || ticket.getVisit_schedule().equals("")){
            DebugLog.info(tag, "masuk ke schedule 1");
            etJadwal.setText(scheduleLabel);
            bt_mulai.setEnabled(false);
            bt_selesai.setEnabled(false);
        }else {
            DebugLog.info(tag, "masuk ke schedule 2");
            etJadwal.setText(displayFormat.format(scheduleCalendar.getTime()));
        }

        // Once a departure time exists the schedule can no longer be edited; a finish time
        // additionally shows the confirmation label and the formatted finish date.
        if(!ticket.getVisit_schedule().equals("null")){
            if(ticket.getVisit_go_time().equals("null")){
                iv_edit_jadwal.setVisibility(View.VISIBLE);
            }
            else{
                DebugLog.info(tag, "masuk start repair tidak null");
                iv_edit_jadwal.setVisibility(View.GONE);
                if(ticket.getEnd_repair().equals("null")){
                    bt_selesai.setEnabled(true);
                    date_finish.setText("-");
                }else{
                    tvConfirmation.setVisibility(View.VISIBLE);
                    bt_selesai.setEnabled(false);
                    try {
                        Date endRepair = isoFormat.parse(ticket.getEnd_repair());
                        date_finish.setText(displayFormat.format(endRepair));
                    } catch (ParseException e) {
                        date_finish.setText("-");
                    }
                }
            }
        }

        // Rewrites all five timestamp labels and the schedule label from the ticket, overwriting
        // values set above with the same "null"-or-parse rule.
        updateDateLabels();

        // The spinner is hidden by default and shown only when repair has started and progress is
        // neither 6 nor 8.
        progress_start.setVisibility(View.GONE);

        // Chooses the single enabled step by checking the latest stage first: started enables
        // bt_selesai, arrived enables bt_mulai, departed enables bt_tiba. Before departure,
        // bt_berangkat is enabled only once the schedule time has been reached, and none is
        // enabled without a schedule. For example, departure set but arrival "null" leaves only
        // bt_tiba enabled. These calls set the final button states, except on the schedule-parse
        // failure path.
        if(!ticket.getStart_repair().equals("null")){
            if(ticket.getTicket_progressid() == 6 || ticket.getTicket_progressid() == 8){
                progress_start.setVisibility(View.GONE);
            }else{
                progress_start.setVisibility(View.VISIBLE);
            }

            enableOnlyButton(bt_selesai);
        }else{
            if(!ticket.getVisit_arrived_time().equals("null")){
                enableOnlyButton(bt_mulai);
            }else{
                if(ticket.getVisit_go_time().equals("null")){
                    if(!ticket.getVisit_schedule().equals("null")){
                        try {
                            Date scheduleDate = isoFormat.parse(ticket.getVisit_schedule());
                            // Compares the device clock with the schedule; a schedule still in the
                            // future keeps every step disabled.
                            if(new Date().before(scheduleDate)){
                                enableOnlyButton(null);
                            }else{
                                enableOnlyButton(bt_berangkat);
                            }
                        } catch (ParseException e) {
                            // unparseable schedule: leave the buttons as they are
                        }
                    }else{
                        enableOnlyButton(null);
                    }
                }else{
                    enableOnlyButton(bt_tiba);
                }
            }
        }

        lin_cont_button.setVisibility(View.VISIBLE);
        btEditType.setVisibility(View.VISIBLE);
        // Progress 6 or 8 locks the screen: every action is hidden or disabled and the
        // confirmation label shows. Inside this branch "not 6" means 8, which alone replaces the
        // label with the finished text.
        if(ticket.getTicket_progressid() == 6 || ticket.getTicket_progressid() == 8){
            progress_start.setVisibility(View.GONE);
            iv_edit_jadwal.setVisibility(View.GONE);
            btEditType.setVisibility(View.INVISIBLE);
            enableOnlyButton(null);
            lin_cont_button.setVisibility(View.GONE);
            if(ticket.getTicket_progressid() != 6){
                tvConfirmation.setText(getString(R.string.ticket_finish));
            }
            tvConfirmation.setVisibility(View.VISIBLE);
        }

        DialogUtils.setTextOrDash(tvNote, ticket.getNotes());
        // Supervisors get a read-only view with no type, schedule, step or note editing. Both
        // roles prefill the note editor, turning a "-" note into an empty field.
        if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){

            btEditType.setVisibility(View.GONE);
            iv_edit_jadwal.setVisibility(View.GONE);

            lin_cont_button.setVisibility(View.GONE);
            et_note.setText(""+ (ticket.getNotes().equals("-") ? "" : "" + ticket.getNotes()));
            ivEditNote.setVisibility(View.GONE);
        }else{
            et_note.setText(""+ (ticket.getNotes().equals("-") ? "" : "" +ticket.getNotes()));
            ivEditNote.setVisibility(View.VISIBLE);
        }

        // Runs on every completed render, so each step, resume or refresh reports the ticket as
        // read again.
        markFlagRead();
    }

    /**
     * The time picker opens at the hour and minute of the calendar passed in; from initDatePicker
     * that calendar carries the current time of day, not the schedule's. Choosing a time updates
     * that calendar and rewrites etJadwal in the display pattern, 24-hour.
     */
    private void showTimePicker(final Calendar calendar) {
        timePickerDialog = new TimePickerDialog(this,
                R.style.DialogDateTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                etJadwal.setText(displayFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * The loading dialog appears before the saved user is checked. Without a saved user the screen
     * goes to login. Tech managers use their own detail endpoint and every other role the
     * technician one. A network failure only dismisses the dialog, leaving the screen as it was.
     */
    private void fetchTicketDetail() {
        loadingDialog = DialogUtils.showProgress(this, "Loading", tag);

        user = CommonUtils.getSavedUser(this);
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        String URL;
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            URL = "http://203.0.113.10/rest/viewticketdetail_teknisi_mgr";
        }else {
            URL = "http://203.0.113.10/rest/viewticketdetail_teknisi";
        }

        ArrayMap data = new ArrayMap<>();
        // Reads the saved user again for the token rather than using the field refreshed two
        // statements earlier.
        data.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        data.put("ticket_id", "" + ticketId);
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + URL);
        HttpUtils.getInstance().postParams(URL, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                loadingDialog.dismiss();
                handleTicketResponse(response);
            }
            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Checks run in a fixed order: error 001 asks for a new login, error 002 goes home, then the
     * body is parsed into a ticket. A null parse result and status 4 both end in a dialog that
     * finishes the screen; only other statuses are drawn. The static ticket is replaced even when
     * status is 4.
     */
    private void handleTicketResponse(String response) {
        if (CommonUtils.hasErrorCode001(this, response)){
            CommonUtils.showReloginDialog(this);
            return;
        }

        if (CommonUtils.hasErrorCode002(this, response)){
            CommonUtils.showErrorAndGoHome(this, response);
            return;
        }

        TicketObject ticketObject = CommonUtils.ticketFromJsonString(user, response);
        if (ticketObject != null) {
            ticket = ticketObject;
            if(ticket.getStatus() == 4){
                DialogUtils.showWarningMessage(ProsesVisitActivity.this, "This ticket already closed", "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProsesVisitActivity.this.finish();
                    }
                });
            }else{
                populateView();
            }
        }else{
            DialogUtils.showWarningMessage(ProsesVisitActivity.this, "This ticket already closed/rejected by user", "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProsesVisitActivity.this.finish();
                }
            });
        }
    }

    /**
     * Each of the five fields is handled on its own, so one bad timestamp only blanks its own
     * label to "-" and leaves the others intact.
     */
    private void updateDateLabels() {
        try {
            if(!ticket.getVisit_schedule().equals("null")){
                Date visitSchedule = isoFormat.parse(ticket.getVisit_schedule());
                etJadwal.setText(""+ displayFormat.format(visitSchedule));
            }else{
                etJadwal.setText("-");
            }
        } catch (ParseException e) {
            etJadwal.setText("-");
        }

        try {
            if(!ticket.getVisit_go_time().equals("null")){
                Date departureDate = isoFormat.parse(ticket.getVisit_go_time());
                date_depart.setText(""+displayFormat.format(departureDate));
            }else{
                date_depart.setText("-");
            }
        } catch (ParseException e) {
            date_depart.setText("-");
        }

        try {
            if(!ticket.getVisit_arrived_time().equals("null")){
                Date arriveDate = isoFormat.parse(ticket.getVisit_arrived_time());
                date_arrive.setText(""+displayFormat.format(arriveDate));
            }else{
                date_arrive.setText("-");
            }
        } catch (ParseException e) {
            date_arrive.setText("-");
        }

        try {
            if(!ticket.getStart_repair().equals("null")){
                Date startDate = isoFormat.parse(ticket.getStart_repair());
                date_start.setText(""+displayFormat.format(startDate));
            }else{
                date_start.setText("-");
            }
        } catch (ParseException e) {
            date_start.setText("-");
        }

        try {
            if(!ticket.getEnd_repair().equals("null")){
                Date finishDate = isoFormat.parse(ticket.getEnd_repair());
                date_finish.setText(""+displayFormat.format(finishDate));
            }else{
                date_finish.setText("-");
            }
        } catch (ParseException e) {
            date_finish.setText("-");
        }


    }

    /**
     * On success the arrival time is stamped locally with the device clock in the server's
     * timestamp pattern, so the redraw enables bt_mulai without refetching. The same relogin and
     * go-home checks as the other writes run first.
     */
    private void markArrived(TicketObject ticketObject) {
        savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Saving...", tag);

        String post_url = "http://203.0.113.10/rest/datangvisitteknisi";
        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticketObject.getTicketid());
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + post_url);
        HttpUtils.getInstance().postParams(post_url, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                savingDialog.cancel();

                if (CommonUtils.hasErrorCode001(ProsesVisitActivity.this, response)){
                    CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                    return;
                }

                if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date date = new Date();
                    String datestring = sdf.format(date);
                    ticketObject.setVisit_arrived_time(datestring);
                    populateView();
                } else {
                    Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                savingDialog.cancel();
                Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * On success the local departure time is stamped with the device clock, which makes the redraw
     * enable bt_tiba and hide schedule editing.
     */
    private void markDeparted(TicketObject ticketObject) {
        savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Saving data...", tag);

        String post_url = "http://203.0.113.10/rest/berangkatvisitteknisi";
        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticketObject.getTicketid());
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + post_url);
        HttpUtils.getInstance().postParams(post_url, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                savingDialog.cancel();

                if (CommonUtils.hasErrorCode001(ProsesVisitActivity.this, response)){
                    CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                    return;
                }

                if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date date = new Date();
                    String datestring = sdf.format(date);
                    ticketObject.setVisit_go_time(datestring);
                    populateView();
                } else {
                    Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                savingDialog.cancel();
                Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * On success start_repair is stamped only when still unset (Java null or "null"), so an
     * existing value is kept; the redraw then enables bt_selesai and shows the spinner unless
     * progress is 6 or 8.
     */
    private void markStarted(TicketObject ticketObject) {
        savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Loading...", tag);

        String post_url = "http://203.0.113.10/rest/mulaivisitteknisi";
        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticketObject.getTicketid());
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + post_url);
        HttpUtils.getInstance().postParams(post_url, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                savingDialog.cancel();

                if (CommonUtils.hasErrorCode001(ProsesVisitActivity.this, response)){
                    CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                    return;
                }

                if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    if(ticketObject.getStart_repair() == null || ticketObject.getStart_repair().equals("null")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        Date date = new Date();
                        String datestring = sdf.format(date);
                        ticketObject.setStart_repair(datestring);
                    }

                    populateView();
                } else {
                    Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                savingDialog.cancel();

                Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Wraps cancelProcess for the confirmation dialog's positive button.
     */
    private DialogInterface.OnClickListener cancelProcessListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelProcess();
            }
        };
    }

    /**
     * Opens JobTypeActivity in edit mode with the current ticket under the "object" extra.
     */
    private DialogInterface.OnClickListener editTypeListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(ProsesVisitActivity.this, JobTypeActivity.class);
                intent.putExtra("object", ProsesVisitActivity.ticket);
                intent.putExtra("isedit", true);
                ProsesVisitActivity.this.startActivity(intent);
            }
        };
    }

    /**
     * Visit tickets post to the visit schedule endpoint and every other work type to the remote
     * one. The schedule is sent exactly as typed, in the minute pattern.
     */
    private void saveSchedule(TicketObject ticketObject, String schedule) {
        savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Saving...", tag);

        String post_url = "";
        if(ticketObject.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)){
            post_url = "http://203.0.113.10/rest/jadwalvisitteknisi";
        }else{
            post_url = "http://203.0.113.10/rest/jadwalremoteteknisi";
        }

        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticketObject.getTicketid());
        data.put("jadwal", "" + schedule);
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + post_url);
        HttpUtils.getInstance().postParams(post_url, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                savingDialog.cancel();

                if (CommonUtils.hasErrorCode001(ProsesVisitActivity.this, response)){
                    CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                    return;
                }

                if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                    CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                    return;
                }

                if (CommonUtils.isSuccessResponse(response)) {
                    // Converts the minute-pattern text into the server timestamp pattern for the
                    // local ticket, for example a time of 14:30 becomes "T14:30:00.000". If
                    // parsing fails the current device time is stored instead.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date date = new Date();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        date = sdf2.parse(schedule);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String datestring = sdf1.format(date);
                    ticketObject.setVisit_schedule(datestring);
                    populateView();

                } else {
                    // Reads the JSON "status" field on an unsuccessful result; "error_001" asks
                    // for a new login and any other status shows a toast, while a body that is not
                    // JSON shows nothing.
                    try{
                        JSONObject jsonRep = new JSONObject(response);
                        String errStatus = jsonRep.optString("status");
                        if(errStatus.equals("error_001")) {
                            CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                        }else {
                            Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception ignored){
                        // response is not JSON: nothing to show
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
                savingDialog.cancel();
                Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the editor's note text for ticketId. On success the note view returns and a fetch
     * redraws the screen with the stored note. On any outcome the action button row is restored
     * unless progress is 6 or 8, matching the note-cancel path.
     */
    private DialogInterface.OnClickListener saveNoteListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                savingDialog = DialogUtils.showProgress(ProsesVisitActivity.this, "Saving note...", tag);

                ArrayMap data = new ArrayMap<>();
                data.put("token_id", "" + user.getToken());
                data.put("notes", "" + et_note.getText().toString());
                data.put("ticket_id", "" + ticketId);
                data.put("user_agent", System.getProperty("http.agent"));

                String url = "http://203.0.113.10/rest/UpdateProcessNotes";
                DebugLog.info(tag, "post: " + url);

                HttpUtils.getInstance().postParams(url, data, tag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(tag, ""+response);
                        savingDialog.cancel();

                        if (CommonUtils.hasErrorCode001(ProsesVisitActivity.this, response)){
                            CommonUtils.showReloginDialog(ProsesVisitActivity.this);
                            return;
                        }

                        if (CommonUtils.hasErrorCode002(ProsesVisitActivity.this, response)){
                            CommonUtils.showErrorAndGoHome(ProsesVisitActivity.this, response);
                            return;
                        }

                        if (CommonUtils.isSuccessResponse(response)) {
                            cont_note_add.setVisibility(View.GONE);
                            cont_note_view.setVisibility(View.VISIBLE);
                            fetchTicketDetail();
                        } else {
                            Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }

                        if (ticket.getTicket_progressid() == 6 || ticket.getTicket_progressid() == 8){
                            lin_cont_button.setVisibility(View.GONE);
                        }else{
                            lin_cont_button.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        DebugLog.error(tag, msg);
                        savingDialog.cancel();
                        Toast.makeText(ProsesVisitActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        if (ticket.getTicket_progressid() == 6 || ticket.getTicket_progressid() == 8){
                            lin_cont_button.setVisibility(View.GONE);
                        }else{
                            lin_cont_button.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
    }

    /**
     * Reports the ticket as read, choosing the endpoint by role: tech manager, supervisor, or the
     * technician endpoint for every other role. The result is only logged and does not change the
     * screen. It uses the loaded ticket's own id, so it must run after the ticket is set.
     */
    private void markFlagRead() {
        if(user == null){
            return;
        }
        String URL = "";
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            URL = "http://203.0.113.10/rest/read_flag_process_tekmgr";
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            URL = "http://203.0.113.10/rest/read_flag_process_super";
        }else {
            URL = "http://203.0.113.10/rest/read_flag_process_teknisi";
        }

        ArrayMap data = new ArrayMap<>();
        data.put("token_id", "" + user.getToken());
        data.put("ticket_id", "" + ticket.getTicketid());
        data.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + URL);
        HttpUtils.getInstance().postParams(URL, data, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, ""+response);
            }
            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag, msg);
            }
        });
    }

    /**
     * Builds the dialog without showing it; dateOnclick shows it. The chosen day is applied to a
     * new calendar at the current time, so hour and minute stay as they are until the chained time
     * picker sets them. Picker months and Calendar months are both zero-based, so the month passes
     * through unchanged.
     */
    private void initDatePicker(final Calendar dueCalendar) {
        datePickerDialog = new DatePickerDialog(this, R.style.DialogDateTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);

                etJadwal.setText(displayFormat.format(calendar.getTime()));

                showTimePicker(calendar);
            }
        }, dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DAY_OF_MONTH));
    }


    //region Action Render
    private void enableOnlyButton(Button button) {
        // All four step buttons are disabled before the chosen one is enabled; passing null leaves
        // every step disabled.
        bt_berangkat.setEnabled(false);
        bt_tiba.setEnabled(false);
        bt_mulai.setEnabled(false);
        bt_selesai.setEnabled(false);
        if(button != null){
            button.setEnabled(true);
        }
    }

    @OnClick(R.id.bt_jadwal_cancel)
    public void onClickBtCancel(){
        // Restores the label taken from the server schedule, so picked but unsaved values are
        // discarded.
        etJadwal.setText(scheduleLabel);
        iv_edit_jadwal.setVisibility(View.VISIBLE);
        linButtonJadwal.setVisibility(View.GONE);
        ivCal.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_jadwal_save)
    public void onClickBt(){
        try {
            // Text that does not match the minute pattern, such as "-", throws ParseException and
            // shows the date-picker error instead.
            Date scheduleDate = scheduleParser.parse(etJadwal.getText().toString());
            Date nowDate = new Date();

            long diff = scheduleDate.getTime() - nowDate.getTime();
            // a schedule more than a minute in the past is rejected
            if(diff <= -60000){
                DialogUtils.showErrorMessage(this, "Wrong schedule time", "Close", null);
                return;
            }
            DialogUtils.showConfirmationDialog(this , getString(R.string.confirm_remote_schedule) + etJadwal.getText().toString(), "Save", "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Reads etJadwal again when confirmed, so the text shown in the dialog is the
                    // one that is posted.
                    saveSchedule(ticket, etJadwal.getText().toString());
                }
            }, null);
        } catch (ParseException e) {
            DebugLog.info(tag,e.toString());
            DialogUtils.showErrorMessage(this, getString(R.string.alert_date_picker, "schedule"), "Close", null);
        }
    }

    @OnClick(R.id.bt_berangkat)
    public void onClickBerangkat(){
        // Departure is posted only after the user confirms; markDeparted receives the shared
        // static ticket.
        DialogUtils.showConfirmationDialog(this , getString(R.string.alert_visit_go), "Continue", "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                markDeparted(ticket);
            }
        }, null);
    }

    @OnClick(R.id.bt_tiba)
    public void onClickTiba(){
        // Arrival is posted only after confirmation; markArrived updates the shared ticket on
        // success.
        DialogUtils.showConfirmationDialog(this , getString(R.string.alert_visit_arrive), "Continue", "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                markArrived(ticket);
            }
        }, null);
    }

    @OnClick(R.id.bt_mulai)
    public void onClickMulai(){
        // Repair start is posted only after confirmation through markStarted.
        DialogUtils.showConfirmationDialog(this , getString(R.string.alert_visit_start), "Continue", "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                markStarted(ticket);
            }
        }, null);
    }

    @OnClick(R.id.bt_selesai)
    public void onClickSelesai(){
        // Finishing posts nothing here; it opens JobFinishActivity with the current ticket under
        // the "object" extra.
        DialogUtils.showConfirmationDialog(this , getString(R.string.alert_visit_finish), "Continue", "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(ProsesVisitActivity.this, JobFinishActivity.class);
                intent.putExtra("object", ticket);
                ProsesVisitActivity.this.startActivity(intent);
            }
        }, null);
    }

    @OnClick(R.id.bt_note_save)
    public void noteSave(){
        // The confirm button runs saveNoteListener, which posts the note.
        DialogUtils.showConfirmationDialogAlt(this, "Save note ?", "Save", "Cancel", saveNoteListener(), null);
    }

    @OnClick(R.id.iv_note_edit)
    public void editNoteClick(){
        // Switches to note editing and hides the step button row so no step can run while a note
        // is unsaved.
        cont_note_add.setVisibility(View.VISIBLE);
        cont_note_view.setVisibility(View.GONE);
        lin_cont_button.setVisibility(View.GONE);
    }

    @OnClick(2131230796)
    public void editNoteCancelClick(){
        // Leaves note editing without saving; the editor keeps its typed text until the next
        // populateView fills it again. The button row returns unless progress is 6 or 8.
        cont_note_add.setVisibility(View.GONE);
        cont_note_view.setVisibility(View.VISIBLE);
        if (ticket.getTicket_progressid() == 6 || ticket.getTicket_progressid() == 8){
            lin_cont_button.setVisibility(View.GONE);
        }else{
            lin_cont_button.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_cal)
    public void dateOnclick(){
        // Relies on populateView having built the picker; the calendar icon only becomes visible
        // after editJadwal.
        datePickerDialog.show();
    }

    @OnClick(R.id.iv_edit_jadwal)
    public void editJadwal(Button v){
        // ButterKnife passes the clicked view as a Button; it hides itself while the save/cancel
        // row and the calendar icon appear.
        linButtonJadwal.setVisibility(View.VISIBLE);
        ivCal.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_edit_type)
    public void onEditType(){
        // Confirmation runs editTypeListener, which opens the job type editor.
        DialogUtils.showConfirmationDialog(context , getString(R.string.confirm_edit_type), "Continue", "Cancel", editTypeListener(), null);
    }



    //endregion Action Render

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads the new extras the same way as onCreate but does not draw; Android calls onResume
        // after onNewIntent, and that onResume runs populateView, which fetches when only an id
        // arrived.
        super.onNewIntent(intent);
        DebugLog.info(tag, "onNewIntent");
        if(intent.getExtras().containsKey("ticketid")){
            ticketId = intent.getExtras().getString("ticketid");
            ticket = null;
            DebugLog.info(tag, "ticketid: " + ticketId);
        }else{
            ticket = intent.getExtras().getParcelable("ticket");
            ticketId = ticket.getTicketid();
            DebugLog.info(tag, "ticketid is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info(tag, "onResume");
        // Every resume draws again from the static ticket, or fetches when it is null, so changes
        // made on other screens to the shared ticket appear on return.
        populateView();
    }
}

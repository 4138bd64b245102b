/*
 * Shows one ticket's remote-repair process and moves it through scheduling, starting, noting and
 * finishing. onCreate takes either a ticket id or a parcelled ticket from the intent, and onResume
 * calls initView. When only an id is known, initView calls loadTicketDetail, whose response
 * handler stores the parsed ticket in the static currentTicket and calls initView again to render
 * it. initView derives the visibility and enabled state of every control from the ticket's status,
 * progress id, schedule and repair times, and from the user's role. Each write (schedule, start,
 * note, cancel) posts form parameters carrying the saved user's token, then either patches
 * currentTicket locally and re-renders, reloads it, or leaves the screen.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class ProsesRemoteActivity extends AppCompatActivity {
    /**
     * These views are bound by ButterKnife.bind in onCreate, so none of them may be touched before
     * setContentView and bind have run.
     */
    @BindView(R.id.toolbar) MarqueeToolbar toolbar;
    @BindView(R.id.lin_cont_start) LinearLayout lin_cont_start;
    @BindView(R.id.lin_cont_finish) LinearLayout lin_cont_finish;
    @BindView(R.id.tv_job_type) TextView tvJobType;
    @BindView(R.id.circle_priority) View priority_circle;
    @BindView(R.id.ticket_id) TextView ticket_id;
    @BindView(R.id.ticket_created) TextView ticket_created;
    @BindView(R.id.date_start) TextView date_start;
    @BindView(R.id.date_finish) TextView date_finish;
    @BindView(R.id.bt_edit_type) Button btEditType;
    @BindView(R.id.avi_loading) AVLoadingIndicatorView progress_start;
    @BindView(R.id.bt_mulai) Button bt_mulai;
    @BindView(R.id.bt_selesai) Button bt_selesai;
    @BindView(R.id.lin_cont_button) LinearLayout lin_cont_button;
    @BindView(R.id.cont_note_add) LinearLayout cont_note_add;
    @BindView(R.id.cont_note_view) LinearLayout cont_note_view;
    @BindView(R.id.bt_note_save) Button bt_note_save;
    @BindView(R.id.iv_note_edit) ImageView ivEditNote;
    @BindView(R.id.et_note) TextInputEditText et_note;
    @BindView(R.id.tv_note) TextView tvNote;
    @BindView(R.id.tv_waiting_confirmation) TextView tvConfirmation;

    @BindView(R.id.iv_cal) ImageView ivCal;
    @BindView(R.id.tv_schedule) TextView etJadwal;
    @BindView(R.id.cont_jawal) LinearLayout cont_jadwal;
    @BindView(R.id.bt_jadwal_cancel) Button btJadwalCancel;
    @BindView(R.id.bt_jadwal_save) Button btJadwalSave;
    @BindView(R.id.lin_bt_jadwal) LinearLayout lin_bt_jadwal;
    @BindView(R.id.iv_edit_jadwal) Button iv_edit_jadwal;

    /**
     * Rebuilt by createDatePicker on each render, so the picker opens on the day held in calendar
     * at that moment.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Shared by the cancel, note, schedule and start requests; each callback cancels whichever
     * dialog was stored here last.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept apart from progressDialog so the reload started from a successful note save does not
     * overwrite the dialog that callback has just cancelled.
     */
    private ProgressDialog loadingDialog;
    private UserObject user;
    private String logTag = "ProsesRemoteActivity";
    private Context context;
    private SimpleDateFormat displayDateFormat;
    /**
     * Static, so it outlives this instance; null means only ticketId is known and initView must
     * fetch the ticket before drawing anything.
     */
    public static TicketObject currentTicket;
    /**
     * Parses the server's timestamps (created, schedule, start and end of repair) and also formats
     * local updates back into that shape, so server and local values read alike.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last schedule text confirmed by the ticket; the schedule Cancel button puts it back into
     * etJadwal, and it stays "-" until a schedule parses.
     */
    private String savedSchedule = "-";
    /**
     * Same pattern as displayDateFormat, so text written by the pickers parses back here; the "-"
     * placeholder fails to parse and leads to the date error dialog.
     */
    private SimpleDateFormat scheduleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String ticketId = null;
    public static ProsesRemoteActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_remote);
        ButterKnife.bind(this);

        context = this;
        instance = this;
        user = CommonUtils.getSavedUser(context);

        // The "ticketid" extra wins and clears any ticket left in the static field, forcing a
        // fresh fetch; otherwise the parcelled ticket is used as-is with no fetch.
        if(getIntent().getExtras().containsKey("ticketid")) {
            ticketId = getIntent().getExtras().getString("ticketid");
            currentTicket = null;
        }else {
            currentTicket = getIntent().getExtras().getParcelable("ticket");
            ticketId = currentTicket.getTicketid();
        }

        // Built after the intent is read but before any render, since initView and the pickers all
        // format through it.
        displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());


        // No views are filled here; onResume runs initView, so returning from JobTypeActivity or
        // JobFinishActivity also re-renders.
        setupToolbar();
    }

    @OnClick(R.id.bt_edit_type)
    public void onEditType() {
        // On Continue, createEditTypeListener opens JobTypeActivity in edit mode with the current
        // ticket.
        DialogUtils.showConfirmationDialog(context, getString(R.string.confirm_edit_type), "Continue", "Cancel",
                createEditTypeListener(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_process_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Until a ticket is loaded the menu keeps its inflated defaults; initView calls
        // invalidateOptionsMenu so this reruns after each render.
        if(currentTicket == null) return super.onPrepareOptionsMenu(menu);

        // The cancel item is shown first and then hidden by either check below; for example status
        // 5 with progress id 2 ends hidden, and status 1 with progress id 2 stays visible.
        menu.findItem(R.id.action_cancel).setVisible(true);
        if(currentTicket.getTicket_progressid() == 7 ||
                currentTicket.getTicket_progressid() == 6) {
            menu.findItem(R.id.action_cancel).setVisible(false);
        }

        if(currentTicket.getStatus() == 4 ||
                currentTicket.getStatus() == 0 ||
                currentTicket.getStatus() == 5){
            menu.findItem(R.id.action_cancel).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_cancel:
                DialogUtils.showConfirmationDialogAlt(this, getString(R.string.confirm_cancel_process),
                        "Reset Process","Close",
                        createCancelProcessListener(), null);
                break;
            case R.id.action_detail:
                Intent detailIntent = new Intent(this, DetailTicketActivity.class);
                detailIntent.putExtra("ticketid", ticketId);
                startActivity(detailIntent);
                break;
            case R.id.action_refresh:
                // A screen opened with a parcelled ticket still has ticketId set in onCreate; this
                // fills it from the ticket if it is somehow unset before reloading.
                if(ticketId==null) ticketId = currentTicket.getTicketid();
                loadTicketDetail();
                break;
            case R.id.action_gohome:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("goto", 1);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs cancelProcess only after the user confirms the reset dialog.
     */
    private DialogInterface.OnClickListener createCancelProcessListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelProcess();
            }
        };
    }

    private DialogInterface.OnClickListener createEditTypeListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ProsesRemoteActivity.this, JobTypeActivity.class);
                intent.putExtra("object", currentTicket);
                intent.putExtra("isedit", true);
                startActivity(intent);
            }
        };
    }

    /**
     * Posts the token and ticket id; on success it reopens DetailTicketActivity for the same id
     * and finishes this screen, otherwise it shows a toast and leaves the screen unchanged.
     */
    private void cancelProcess() {
        progressDialog = DialogUtils.showProgress(this, "Processing...", logTag);

        String url = "http://203.0.113.10/rest/cancel_process_teknisi";

        ArrayMap params = new ArrayMap<>();
        params.put("token_id", ""+user.getToken());
        params.put("ticket_id", ""+ticketId);
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);

        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
                progressDialog.cancel();
                // An error-002 response shows its error and returns home before the generic
                // success check is reached.
                if(CommonUtils.hasErrorCode002(ProsesRemoteActivity.this, response)) {
                    CommonUtils.showErrorAndGoHome(ProsesRemoteActivity.this, response);
                    return;
                }
                if(!CommonUtils.isSuccessResponse(response)) {
                    Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }else {
                    // Notifies any live detail screen through its static setter before a new
                    // detail screen is started for this ticket.
                    if(DetailTicketActivity.instance!=null) DetailTicketActivity.setCloseOnResume((TicketObject) null, false);
                    Intent intent = new Intent(ProsesRemoteActivity.this, DetailTicketActivity.class);
                    intent.putExtra("ticketid", ticketId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
                progressDialog.cancel();
                Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared so only the toolbar's own layout content shows.
        getSupportActionBar().setTitle(null);
    }

    private void initView() {
        // First pass with only an id: the fetch is posted 200 ms later on the main thread and this
        // pass returns; handleTicketResponse calls initView again once currentTicket is set.
        if(currentTicket==null && ticketId!=null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTicketDetail();
                }
            },200);

            return;
        }

        DebugLog.info(logTag, "initView => getWork_type: "+currentTicket.getWork_type());
        // Visit tickets are handed to ProsesVisitActivity and this screen finishes, so everything
        // below handles remote tickets only.
        if(currentTicket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)) {
            Intent intent = new Intent(this, ProsesVisitActivity.class);
            intent.putExtra("ticket", currentTicket);
            startActivity(intent);
            finish();
            return;
        }

        invalidateOptionsMenu();
        // Puts the schedule editor back into read mode and disables both action buttons, so each
        // branch below starts from the same state.
        resetScheduleEditor();

        // Status 1 with progress id 3 shows an error whose Close button finishes the screen;
        // nothing further is rendered.
        if(currentTicket.getStatus()==1 &&
                currentTicket.getTicket_progressid()==3) {
            DialogUtils.showErrorMessage(this, "No process available for this thicket", "Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            return;
        }

        // Seeds the picker from calendar, which is still the current time unless an earlier render
        // stored a schedule in it.
        createDatePicker(calendar);

        ticket_id.setText(currentTicket.getTicketid());
        tvJobType.setText(currentTicket.getWork_type() + "");

        //set priority
        if(currentTicket.getPriority().equalsIgnoreCase("1")) {
            priority_circle.setBackgroundResource(R.drawable.circle_red);
        }else if(currentTicket.getPriority().equalsIgnoreCase("2")) {
            priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        }else {
            priority_circle.setBackgroundResource(R.drawable.circle_green);
        }

        //set date created
        try {
            // On a parse failure the created-date text keeps whatever it showed before.
            Date tgl = serverDateFormat.parse(currentTicket.getCreated_date());
            ticket_created.setText(displayDateFormat.format(tgl) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //set date start
        if(currentTicket.getStart_repair().equals("null")) {
            date_start.setText("-");
        }else {
            date_start.setText(CommonUtils.formatDateMinute(currentTicket.getStart_repair())+"");
        }

        // Defaults that the schedule branches below may override.
        progress_start.setVisibility(View.GONE);
        btEditType.setVisibility(View.VISIBLE);
        lin_cont_button.setVisibility(View.VISIBLE);

        if(!currentTicket.getRemote_schedule().equals("null")) {
            try {
                Date date = serverDateFormat.parse(currentTicket.getRemote_schedule());
                // savedSchedule and calendar change only when the schedule parses; on failure the
                // previous schedule text is shown again.
                savedSchedule = displayDateFormat.format(date);

                calendar.setTime(date);
                createDatePicker(calendar);
            } catch (ParseException e) {

            }
            etJadwal.setText(savedSchedule);
            // Not started yet: start becomes possible only once the scheduled time is reached.
            // With a schedule at 14:00, at 13:30 both buttons are disabled; at 14:05 start is
            // enabled and finish stays disabled.
            if(currentTicket.getStart_repair().equals("null")) {
                //blm mulai remote revisit
                try {
                    Date schedule = serverDateFormat.parse(currentTicket.getRemote_schedule());
                    Date now = new Date();
                    DebugLog.info(logTag, "now: "+ now.toString() +"|schedule: "+schedule.toString());
                    if(now.before(schedule)) {
                        DebugLog.info(logTag, "masuk before");
                        bt_mulai.setEnabled(false);
                        bt_selesai.setEnabled(false);
                    }else {
                        DebugLog.info(logTag, "masuk after");
                        bt_mulai.setEnabled(true);
                        bt_selesai.setEnabled(false);
                    }
                } catch (ParseException e) {}
            }else {
                // Started: the schedule can no longer be edited; the start button enabled here is
                // overridden below, ending with finish enabled while no end time exists and both
                // disabled once one does.
                DebugLog.info(logTag, "masuk start repair tidak null ");
                iv_edit_jadwal.setVisibility(View.GONE);
                enableActionButton(bt_mulai);
                //sudah mulai start remote revisit
                try {
                    Date date = serverDateFormat.parse(currentTicket.getStart_repair());
                    date_start.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    date_start.setText("-");
                }

                if(currentTicket.getEnd_repair().equals("null")) {
                    // Progress ids 6 and 8 hide the spinner; any other progress shows it while the
                    // repair is running.
                    if(currentTicket.getTicket_progressid()==6 ||
                            currentTicket.getTicket_progressid()==8) {
                        progress_start.setVisibility(View.GONE);
                    }else {
                        progress_start.setVisibility(View.VISIBLE);
                    }
                    date_finish.setText("-");
                    enableActionButton(bt_selesai);
                }else {
                    enableActionButton(null);
                    try {
                        Date date = serverDateFormat.parse(currentTicket.getEnd_repair());
                        date_finish.setText(displayDateFormat.format(date));
                    } catch (ParseException e) {
                        date_finish.setText("-");
                    }
                }
            }

        }else {
            // No schedule yet: both action buttons stay disabled, and the schedule edit button
            // left visible by resetScheduleEditor is the only way forward.
            etJadwal.setText("-");
            enableActionButton(null);
        }





        // Progress ids 6 and 8 override the choices above: editing and the action row are hidden
        // and the confirmation text is shown; only for 8 is that text replaced with the
        // ticket_finish string.
        if(currentTicket.getTicket_progressid()==6 ||
                currentTicket.getTicket_progressid()==8) {

            progress_start.setVisibility(View.GONE);
            iv_edit_jadwal.setVisibility(View.GONE);
            btEditType.setVisibility(View.INVISIBLE);
            enableActionButton(null);

            lin_cont_button.setVisibility(View.GONE);
            if(currentTicket.getTicket_progressid()!=6)
                tvConfirmation.setText(getString(R.string.ticket_finish));
            tvConfirmation.setVisibility(View.VISIBLE);
        }

        if(currentTicket.getStatus()==4 ||
                currentTicket.getStatus()==0 ||
                currentTicket.getStatus()==5){
            btEditType.setVisibility(View.INVISIBLE);
        }

        // Helper fills the view from the notes, falling back to a dash.
        DialogUtils.setTextOrDash(tvNote, currentTicket.getNotes());

        // Supervisors see the screen read-only, whatever the branches above made visible; in both
        // branches a "-" note is put into the editor as empty text.
        if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            btEditType.setVisibility(View.GONE);
            iv_edit_jadwal.setVisibility(View.GONE);
            lin_cont_button.setVisibility(View.GONE);

            et_note.setText(""+(!currentTicket.getNotes().equals("-")?currentTicket.getNotes():""));
            ivEditNote.setVisibility(View.GONE);
        }else {
            et_note.setText(""+(!currentTicket.getNotes().equals("-")?currentTicket.getNotes():""));

            ivEditNote.setVisibility(View.VISIBLE);
        }


        // Runs after each complete render, so every resume and reload posts the read flag again.
        markFlagAsRead();
    }

    /**
     * Read mode for the schedule: the edit button shows, the calendar icon and Save/Cancel row
     * hide, the confirmation text hides, and both action buttons are disabled.
     */
    private void resetScheduleEditor() {
        iv_edit_jadwal.setVisibility(View.VISIBLE);
        ivCal.setVisibility(View.GONE);
        lin_bt_jadwal.setVisibility(View.GONE);
        tvConfirmation.setVisibility(View.GONE);
        enableActionButton(null);
    }

    /**
     * Leaves at most one of start and finish enabled; passing null disables both.
     */
    private void enableActionButton(Button view) {
        bt_mulai.setEnabled(false);
        bt_selesai.setEnabled(false);
        if(view!=null) view.setEnabled(true);
    }

    /**
     * Reads the saved user again; with no saved user it opens LoginActivity and finishes. Tech
     * managers fetch from a different endpoint than other roles.
     */
    private void loadTicketDetail() {
        loadingDialog = DialogUtils.showProgress(this, "Loading", logTag);

        user = CommonUtils.getSavedUser(this);
        if(user==null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        String url;
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            url = "http://203.0.113.10/rest/viewticketdetail_teknisi_mgr";
        }else {
            url = "http://203.0.113.10/rest/viewticketdetail_teknisi";
        }


        ArrayMap params = new ArrayMap<>();
        params.put("token_id", ""+ CommonUtils.getSavedUser(this).getToken());
        params.put("ticket_id", ""+ticketId);
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);

        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
                loadingDialog.dismiss();

                handleTicketResponse(response);
            }

            // A failed fetch only closes the dialog and logs; there is no retry, so the screen
            // keeps its previous content.
            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
                loadingDialog.dismiss();
            }
        });
    }



    /**
     * Error 001 asks for relogin and error 002 shows the error and goes home; otherwise the parsed
     * ticket replaces currentTicket, even for status 4, which only shows a warning whose Close
     * finishes the screen.
     */
    private void handleTicketResponse(String response) {
        if(CommonUtils.hasErrorCode001(ProsesRemoteActivity.this, response)) {
            CommonUtils.showReloginDialog(ProsesRemoteActivity.this);
            return;
        }
        if(CommonUtils.hasErrorCode002(ProsesRemoteActivity.this, response)) {
            CommonUtils.showErrorAndGoHome(ProsesRemoteActivity.this, response);
            return;
        }

        TicketObject ticket = CommonUtils.ticketFromJsonString(user, response);
        if(ticket!=null) {
            currentTicket =ticket;
            if(currentTicket.getStatus()==4) {
                DialogUtils.showWarningMessage(this, "This ticket already closed", "Close",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });


            }else {
                initView();
            }
        }else {
            DebugLog.info(logTag, "error parsing ticket");
            DialogUtils.showWarningMessage(this, "This ticket already closed/rejected by user", "Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Posts the edited note text; on success it returns to view mode and reloads the ticket so the
     * saved note is displayed.
     */
    private DialogInterface.OnClickListener createSaveNoteListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = DialogUtils.showProgress(ProsesRemoteActivity.this, "Saving note...", logTag);

                ArrayMap params = new ArrayMap<>();
                params.put("token_id", ""+user.getToken());
                params.put("notes", ""+et_note.getText().toString());
                params.put("ticket_id", ""+ticketId);
                params.put("user_agent", System.getProperty("http.agent"));
                DebugLog.info(logTag, "post: "+"http://203.0.113.10/rest/UpdateProcessNotes");

                HttpUtils.getInstance().postParams("http://203.0.113.10/rest/UpdateProcessNotes", params, logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag, ""+response);
                        progressDialog.cancel();
                        if(CommonUtils.hasErrorCode001(ProsesRemoteActivity.this, response)) {
                            CommonUtils.showReloginDialog(ProsesRemoteActivity.this);
                            return;
                        }
                        if(CommonUtils.hasErrorCode002(ProsesRemoteActivity.this, response)) {
                            CommonUtils.showErrorAndGoHome(ProsesRemoteActivity.this, response);
                            return;
                        }
                        if(CommonUtils.isSuccessResponse(response)) {
                            cont_note_add.setVisibility(View.GONE);
                            cont_note_view.setVisibility(View.VISIBLE);
                            loadTicketDetail();
                        }else {
                            Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }

                        // Restores the action row that editClick hid, on success and on failure
                        // alike, reading the ticket held before the reload completes.
                        if(currentTicket.getTicket_progressid()==6 ||
                                currentTicket.getTicket_progressid()==8)
                            lin_cont_button.setVisibility(View.GONE);
                        else
                            lin_cont_button.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag, error);
                        progressDialog.cancel();
                        Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();

                        if(currentTicket.getTicket_progressid()==6 ||
                                currentTicket.getTicket_progressid()==8)
                            lin_cont_button.setVisibility(View.GONE);
                        else
                            lin_cont_button.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
    }

    @OnClick(R.id.bt_note_save)
    public void noteSave() {
        DialogUtils.showConfirmationDialogAlt(this, "Save note ?","Save","Cancel",
                createSaveNoteListener(), null);
    }

    /**
     * Switches to the note editor and hides the action row so start and finish cannot be pressed
     * mid-edit.
     */
    @OnClick(R.id.iv_note_edit)
    public void editClick() {
        cont_note_add.setVisibility(View.VISIBLE);
        cont_note_view.setVisibility(View.GONE);

        lin_cont_button.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_note_cancel)
    public void editCancelClick() {
        cont_note_add.setVisibility(View.GONE);
        cont_note_view.setVisibility(View.VISIBLE);

        // Same progress id 6 and 8 rule as in initView decides whether the action row returns.
        if(currentTicket.getTicket_progressid()==6 ||
                currentTicket.getTicket_progressid()==8)
            lin_cont_button.setVisibility(View.GONE);
        else
            lin_cont_button.setVisibility(View.VISIBLE);
    }

    /**
     * Extracts the ticket the same way as onCreate; onResume follows and re-renders with the new
     * ticket or fetches it by id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info(logTag, "onNewIntent");
        if(intent.getExtras().containsKey("ticketid")) {
            ticketId = intent.getExtras().getString("ticketid");
            currentTicket = null;
            DebugLog.info(logTag, "ticketid: "+ticketId);
        }else {
            currentTicket = intent.getExtras().getParcelable("ticket");
            ticketId = currentTicket.getTicketid();
            DebugLog.info(logTag, "ticketid is null");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Picks the endpoint by role (tech manager, supervisor, anyone else); responses are only
     * logged, so a failure does not change the screen.
     */
    private void markFlagAsRead() {
        if(user==null) return;

        String url;
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            url = "http://203.0.113.10/rest/read_flag_process_tekmgr";
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            url = "http://203.0.113.10/rest/read_flag_process_super";
        }else {
            url = "http://203.0.113.10/rest/read_flag_process_teknisi";
        }

        ArrayMap params = new ArrayMap<>();
        params.put("token_id", ""+user.getToken());
        // Uses the loaded ticket's id, which initView guarantees is set when this runs.
        params.put("ticket_id", ""+currentTicket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);

        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
            }
        });
    }

    @OnClick(R.id.iv_cal)
    public void dateOnclick() {
        // Shows the dialog built by the latest createDatePicker call.
        datePickerDialog.show();
    }

    @OnClick(R.id.bt_jadwal_save)
    public void onClickBt() {
        // Rejects a schedule more than a minute in the past: at 10:00:30 a pick of 09:59 gives
        // delta -90000, which is at most -60000 and errors, while 10:00 gives -30000 and is
        // accepted.
        try {
            Date date = scheduleFormat.parse(etJadwal.getText().toString());
            Date now = new Date();
            long delta = date.getTime() - now.getTime();
            DebugLog.info(logTag, date.getTime() + "-" + now.getTime() + "=sps sjsdelta: "+delta);
            if(delta <= -1000* 60) {
                DialogUtils.showErrorMessage(this, "Wrong schedule time", "Close", null);
                return;
            }

            DialogUtils.showConfirmationDialog(this, getString(R.string.confirm_remote_schedule)
                            +etJadwal.getText().toString(), "Save", "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the text exactly as shown, in yyyy-MM-dd HH:mm form.
                            saveRemoteSchedule(currentTicket, etJadwal.getText().toString());
                        }
                    }, null);
        } catch (ParseException e) {
            DebugLog.info(logTag, e.toString());
            DialogUtils.showErrorMessage(this, getString(R.string.alert_date_picker, "schedule"), "Close",
                    null);
        }
    }

    /**
     * Posts the chosen schedule; on success it stores it on the ticket in server format and
     * re-renders locally without a reload, so the start-button check then runs against the new
     * time.
     */
    private void saveRemoteSchedule(TicketObject tiket, String schedule) {
        progressDialog = DialogUtils.showProgress(this, "Saving...", logTag);

        String url = "http://203.0.113.10/rest/jadwalremoteteknisi";

        ArrayMap params = new ArrayMap<>();
        params.put("token_id", ""+user.getToken());
        params.put("ticket_id", ""+tiket.getTicketid());
        params.put("jadwal", ""+schedule);
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);

        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
                progressDialog.cancel();
                if(CommonUtils.hasErrorCode001(ProsesRemoteActivity.this, response)) {
                    CommonUtils.showReloginDialog(ProsesRemoteActivity.this);
                    return;
                }
                if(CommonUtils.hasErrorCode002(ProsesRemoteActivity.this, response)) {
                    CommonUtils.showErrorAndGoHome(ProsesRemoteActivity.this, response);
                    return;
                }
                if(CommonUtils.isSuccessResponse(response)) {
                    SimpleDateFormat formatSubmit = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date tgl = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        // If the text does not parse, tgl stays at the current time and that time
                        // is stored as the schedule.
                        tgl = dateFormat.parse(schedule);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String scheduleSave = formatSubmit.format(tgl);
                    tiket.setRemote_schedule(scheduleSave);

                    initView();

                }else {
                    try {
                        // A non-success reply is read as JSON for the error_001 status; if it is
                        // not JSON, the exception is swallowed and no toast is shown.
                        JSONObject json = new JSONObject(response);
                        if(json.optString("status").equals("error_001")) {
                            CommonUtils.showReloginDialog(ProsesRemoteActivity.this);
                            return;
                        }
                        Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }catch (Exception e) {}
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
                progressDialog.cancel();
                Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.bt_jadwal_cancel)
    public void onClickBtCancel() {
        // Discards any picked value and returns the editor to read mode.
        etJadwal.setText(savedSchedule);
        iv_edit_jadwal.setVisibility(View.VISIBLE);
        lin_bt_jadwal.setVisibility(View.GONE);
        ivCal.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_edit_jadwal)
    public void editJadwal(Button view) {
        lin_bt_jadwal.setVisibility(View.VISIBLE);
        ivCal.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }

    /**
     * Picking a date writes it with the current time of day into etJadwal, then chains the time
     * picker, which starts from that same time.
     */
    private void createDatePicker(Calendar calendar) {

        datePickerDialog = new DatePickerDialog(
                ProsesRemoteActivity.this, R.style.DialogDateTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar jadwal = Calendar.getInstance();
                jadwal.set(year, monthOfYear, dayOfMonth);
                etJadwal.setText(displayDateFormat.format(jadwal.getTime()));

                // If the time picker is dismissed, the text keeps the picked date with the current
                // time of day.
                showTimePicker(jadwal);
            }
        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Uses a 24-hour clock and updates the given Calendar in place; seconds are left as set by
     * getInstance but are not part of the displayed text.
     */
    private void showTimePicker(final Calendar calendar) {
        timePickerDialog = new TimePickerDialog(ProsesRemoteActivity.this, R.style.DialogDateTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                etJadwal.setText(displayDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Posts the start; on success it sets the start time from the device clock only if none is
     * recorded, then initView renders the started state with finish enabled.
     */
    private void startRemoteRepair(TicketObject tiket) {
        progressDialog = DialogUtils.showProgress(this, "Loading...", logTag);


        String url = "http://203.0.113.10/rest/mulairemoteteknisi";
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", ""+user.getToken());
        params.put("ticket_id", ""+tiket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);

        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
                progressDialog.cancel();
                if(CommonUtils.hasErrorCode001(ProsesRemoteActivity.this, response)) {
                    CommonUtils.showReloginDialog(ProsesRemoteActivity.this);
                    return;
                }
                if(CommonUtils.hasErrorCode002(ProsesRemoteActivity.this, response)) {
                    CommonUtils.showErrorAndGoHome(ProsesRemoteActivity.this, response);
                    return;
                }

                if(CommonUtils.isSuccessResponse(response)) {
                    if(tiket.getStart_repair()==null || tiket.getStart_repair().equals("null")) {
                        SimpleDateFormat formatSubmit = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        Date tgl = new Date();
                        String start_repair = formatSubmit.format(tgl);

                        tiket.setStart_repair(start_repair);
                    }

                    initView();

                }else {
                    Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);
                progressDialog.cancel();
                Toast.makeText(ProsesRemoteActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.bt_mulai)
    public void onClickMulai() {

        // On Continue, startRemoteRepair runs for the loaded ticket.
        DialogUtils.showConfirmationDialog(this, getString(R.string.alert_remote_start), "Continue", "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemoteRepair(currentTicket);
                    }
                }, null);
    }

    @OnClick(R.id.bt_selesai)
    public void onClickSelesai() {
        // Finishing is done in JobFinishActivity, which receives the ticket; this screen
        // re-renders in onResume when it is shown again.
        DialogUtils.showConfirmationDialog(this, getString(R.string.alert_remote_finish), "Yes", "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ProsesRemoteActivity.this, JobFinishActivity.class);
                        intent.putExtra("object", currentTicket);
                        startActivity(intent);
                    }
                }, null);
    }

}

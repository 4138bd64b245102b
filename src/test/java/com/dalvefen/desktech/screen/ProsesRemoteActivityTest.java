/*
 * Robolectric tests for the remote-work process screen, run against a fake server whose ticket
 * records are read and changed through server.store(). Each test logs in with loginAndOpenHome,
 * then builds ProsesRemoteActivity from a "ticketid" extra or a ready intent. Tests that need the
 * ticket loaded use open, which waits until the ticket_id view is filled. Changes made straight in
 * the store before a refresh show that the screen reloads from the server. The tests cover
 * scheduling, starting and finishing, notes, menu navigation, reset, handing a ticket to the visit
 * screen, the supervisor's read-only view and an expired session.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.TicketObject;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProsesRemoteActivityTest extends TicketAppTest {

    /**
     * setup() runs the activity through create, start and resume; the wait on ticket_id searches
     * the toolbar's root view, so it covers the whole window and returns only once the ticket
     * request has filled the header.
     */
    private ProsesRemoteActivity open(Intent intent) throws InterruptedException {
        ProsesRemoteActivity remote = Robolectric.buildActivity(ProsesRemoteActivity.class, intent).setup().get();
        waitUntil(() -> !text(remote.findViewById(R.id.toolbar).getRootView(), R.id.ticket_id).isEmpty());
        return remote;
    }

    private ProsesRemoteActivity open(String ticketId) throws InterruptedException {
        return open(new Intent(app(), ProsesRemoteActivity.class).putExtra("ticketid", ticketId));
    }

    /**
     * Looks the record up again on each call, so every check reads what the fake server holds at
     * that moment.
     */
    private JsonObject ticket() {
        return server.store().find("tickets", "ticket_id", "TIK2612002");
    }

    @Test
    public void remoteWorkIsScheduledStartedAndFinished() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Setting the read flag to 0 before opening lets the assertion on it below show that
        // opening the screen sets it to 1.
        ticket().addProperty("teknisi_read_process", 0);
        ProsesRemoteActivity remote = open("TIK2612002");
        TextView schedule = remote.findViewById(R.id.tv_schedule);
        assertEquals("2026-12-16 13:00", schedule.getText().toString());
        assertEquals(1, ticket().get("teknisi_read_process").getAsInt());

        tap(remote.findViewById(R.id.iv_edit_jadwal));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.lin_bt_jadwal).getVisibility());
        // A past time typed straight into the field must be rejected on save with "Wrong schedule
        // time"; the negative button closes the alert without saving.
        schedule.setText("2020-01-01 10:00");
        tap(remote.findViewById(R.id.bt_jadwal_save));
        assertEquals("Wrong schedule time", dialogText());
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        pickNow(remote.findViewById(R.id.iv_cal));
        String now = schedule.getText().toString();
        assertTrue(now.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        tap(remote.findViewById(R.id.bt_jadwal_save));
        dialogText();
        confirm();
        // The stored schedule is the shown text with 'T' in place of the space and ":00.000"
        // added, e.g. "2026-12-16 13:00" becomes "2026-12-16T13:00:00.000".
        waitUntil(() -> ticket().get("remote_schedule").getAsString().equals(now.replace(' ', 'T') + ":00.000"));

        assertTrue(remote.findViewById(R.id.bt_mulai).isEnabled());
        tap(remote.findViewById(R.id.bt_mulai));
        dialogText();
        confirm();
        // The finish button is enabled only after the start request has been confirmed and
        // answered; a non-null start_repair shows that the server recorded the start.
        waitUntil(() -> remote.findViewById(R.id.bt_selesai).isEnabled());
        assertFalse(ticket().get("start_repair").isJsonNull());
        tap(remote.findViewById(R.id.bt_selesai));
        assertEquals(remote.getString(R.string.alert_remote_finish), dialogText());
        confirm();
        // Confirming the finish alert starts JobFinishActivity with the ticket passed as the
        // parcelable "object" extra.
        Intent finish = shadowOf(app()).getNextStartedActivity();
        assertEquals(JobFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("TIK2612002", ((TicketObject) finish.getParcelableExtra("object")).getTicketid());
    }

    @Test
    public void processNoteIsSavedAndTheMenuLeadsToDetailAndHome() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ProsesRemoteActivity remote = open("TIK2612002");
        tap(remote.findViewById(R.id.iv_note_edit));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.cont_note_add).getVisibility());
        tap(remote.findViewById(R.id.bt_note_cancel));
        assertEquals(View.GONE, remote.findViewById(R.id.cont_note_add).getVisibility());

        tap(remote.findViewById(R.id.iv_note_edit));
        ((TextView) remote.findViewById(R.id.et_note)).setText("Remote session booked with the store");
        tap(remote.findViewById(R.id.bt_note_save));
        dialogText();
        confirm();
        waitUntil(() -> text(remote.findViewById(R.id.toolbar).getRootView(), R.id.tv_note).equals("Remote session booked with the store"));

        // The note is changed only in the store, so the new text can appear only if the refresh
        // reloads the ticket.
        ticket().addProperty("notes", "Store asked for the morning");
        shadowOf(remote).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> text(remote.findViewById(R.id.toolbar).getRootView(), R.id.tv_note).equals("Store asked for the morning"));
        shadowOf(remote).clickMenuItem(R.id.action_detail);
        assertEquals("TIK2612002", shadowOf(app()).getNextStartedActivity().getStringExtra("ticketid"));
        shadowOf(remote).clickMenuItem(R.id.action_gohome);
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries "goto" = 1; a value of 0 would mean the extra was missing.
        assertEquals(1, home.getIntExtra("goto", 0));
    }

    @Test
    public void resetAfterTheRedirectFromTheVisitScreenReopensTheTicket() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // This ticket has no "VISIT" work_type here, so the visit screen finishes and starts the
        // remote screen; that started intent is then opened, which tests the redirect path.
        ProsesVisitActivity visit = Robolectric.buildActivity(ProsesVisitActivity.class,
                new Intent(app(), ProsesVisitActivity.class).putExtra("ticketid", "TIK2612002")).setup().get();
        waitUntil(visit::isFinishing);
        ProsesRemoteActivity remote = open(shadowOf(app()).getNextStartedActivity());
        tap(remote.findViewById(R.id.iv_note_edit));
        ((TextView) remote.findViewById(R.id.et_note)).setText("Reset after the call");
        tap(remote.findViewById(R.id.bt_note_save));
        dialogText();
        confirm();
        waitUntil(() -> ticket().get("notes").getAsString().equals("Reset after the call"));

        shadowOf(remote).clickMenuItem(R.id.action_cancel);
        assertEquals(remote.getString(R.string.confirm_cancel_process), dialogText());
        confirm();
        waitUntil(remote::isFinishing);
        // After the cancel confirmation the ticket is reset: ticket_progress_id 3, work_type null,
        // and the screen closes and opens DetailTicketActivity for the same ticket.
        assertEquals(3, ticket().get("ticket_progress_id").getAsInt());
        assertTrue(ticket().get("work_type").isJsonNull());
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TIK2612002", detail.getStringExtra("ticketid"));
    }

    @Test
    public void visitTicketIsHandedToTheVisitScreen() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Built without open because for TIK2612003 the header may never fill: the screen finishes
        // and hands the ticket on. The detail menu still works from the intent's ticketid before
        // loading.
        ProsesRemoteActivity remote = Robolectric.buildActivity(ProsesRemoteActivity.class,
                new Intent(app(), ProsesRemoteActivity.class).putExtra("ticketid", "TIK2612003")).setup().get();
        shadowOf(remote).clickMenuItem(R.id.action_detail);
        assertEquals("TIK2612003", shadowOf(app()).getNextStartedActivity().getStringExtra("ticketid"));
        waitUntil(remote::isFinishing);
        // The visit screen is the second started intent, after the detail one, and it receives the
        // ticket as the parcelable "ticket".
        Intent visit = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProsesVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("TIK2612003", ((TicketObject) visit.getParcelableExtra("ticket")).getTicketid());
    }

    @Test
    public void supervisorSeesTheProcessReadOnlyAndAFinishedJobWaitsForConfirmation() throws Exception {
        loginAndOpenHome("S001", "super123");
        ProsesRemoteActivity remote = open("TIK2612002");
        // For a supervisor the action buttons, the type edit and the note edit are all hidden.
        assertEquals(View.GONE, remote.findViewById(R.id.lin_cont_button).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.bt_edit_type).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.iv_note_edit).getVisibility());

        remote = open("TIK2612004");
        // TIK2612004 is a finished job, and for a supervisor it shows the waiting-for-confirmation
        // label.
        assertEquals(View.VISIBLE, remote.findViewById(R.id.tv_waiting_confirmation).getVisibility());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Replacing the stored token makes the next request from the screen fail authentication.
        // The activity is built directly because the ticket never loads.
        server.store().userById("T001").addProperty("token_id", "expired");
        Robolectric.buildActivity(ProsesRemoteActivity.class, new Intent(app(), ProsesRemoteActivity.class).putExtra("ticketid", "TIK2612002")).setup();
        assertEquals(app().getString(R.string.need_relogin), dialogText());
    }
}

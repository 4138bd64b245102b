/*
 * Robolectric tests for the visit process screen against the fake server store. The visit steps
 * must run in order: schedule, depart, arrive, start, finish. The step helper taps a button once
 * it is enabled, confirms the alert and waits until the server record has the matching time field.
 * Other tests cover the manager's read flags, menu actions used before the ticket loads, and
 * opening the screen with a parcelable ticket instead of an id.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProsesVisitActivityTest extends TicketAppTest {

    private ProsesVisitActivity open(String ticketId) throws InterruptedException {
        ProsesVisitActivity visit = Robolectric.buildActivity(ProsesVisitActivity.class,
                new Intent(app(), ProsesVisitActivity.class).putExtra("ticketid", ticketId)).setup().get();
        // The header's ticket_id is filled only once the ticket request has been answered, so
        // waiting on it keeps later checks from seeing an empty screen.
        waitUntil(() -> !text(visit.findViewById(R.id.toolbar).getRootView(), R.id.ticket_id).isEmpty());
        return visit;
    }

    /** Takes the step and confirms it, then waits until the server has its time. */
    private void step(ProsesVisitActivity visit, int button, JsonObject ticket, String key) throws InterruptedException {
        View action = visit.findViewById(button);
        // Each step's button is enabled only after the previous step's reply, so tapping without
        // this wait would hit a disabled view.
        waitUntil(action::isEnabled);
        tap(action);
        dialogText();
        confirm();
        // ticket must be the live store record, otherwise the key would never change here.
        waitUntil(() -> !ticket.get(key).isJsonNull());
    }

    @Test
    public void visitIsScheduledThenDepartArriveStartInOrderUpToTheReport() throws Exception {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612002");
        // Marking the ticket as VISIT keeps the visit screen on it; without this it redirects to
        // the remote screen, as the remote tests show.
        ticket.addProperty("work_type", "VISIT");
        loginAndOpenHome("T001", "tech123");
        ProsesVisitActivity visit = open("TIK2612002");
        assertFalse(visit.findViewById(R.id.bt_berangkat).isEnabled());
        assertFalse(visit.findViewById(R.id.bt_mulai).isEnabled());

        tap(visit.findViewById(R.id.iv_edit_jadwal));
        pickNow(visit.findViewById(R.id.iv_cal));
        step(visit, R.id.bt_jadwal_save, ticket, "visit_schedule");
        step(visit, R.id.bt_berangkat, ticket, "visit_go_time");
        // Departing alone does not enable start; arrival must come first.
        assertFalse(visit.findViewById(R.id.bt_mulai).isEnabled());
        step(visit, R.id.bt_tiba, ticket, "visit_arrived_time");
        step(visit, R.id.bt_mulai, ticket, "start_repair");
        waitUntil(() -> visit.findViewById(R.id.bt_selesai).isEnabled());
        // Once arrival is recorded, the arrival date shows a value instead of "-".
        assertFalse(text(visit.findViewById(R.id.toolbar).getRootView(), R.id.date_arrive).equals("-"));
        assertEquals(View.VISIBLE, visit.findViewById(R.id.avi_loading).getVisibility());

        tap(visit.findViewById(R.id.bt_selesai));
        assertEquals(visit.getString(R.string.alert_visit_finish), dialogText());
        confirm();
        assertEquals(JobFinishActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerOpensTheVisitThroughTheManagerEndpoints() throws Exception {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612003");
        ticket.addProperty("tekmgr_read_process", 0);
        loginAndOpenHome("M001", "manager123");
        open("TIK2612003");
        // Opening as a manager sets the manager's read flag, and the same visit also leaves
        // teknisi_read_process at 1.
        waitUntil(() -> ticket.get("tekmgr_read_process").getAsInt() == 1);
        assertEquals(1, ticket.get("teknisi_read_process").getAsInt());
    }

    @Test
    public void detailAndResetWorkBeforeTheTicketHasLoaded() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ProsesVisitActivity visit = Robolectric.buildActivity(ProsesVisitActivity.class,
                new Intent(app(), ProsesVisitActivity.class).putExtra("ticketid", "TIK2612003")).setup().get();
        // The menu is used before the header loads: detail takes the id from the intent extra, and
        // cancel still clears work_type on the server.
        shadowOf(visit).clickMenuItem(R.id.action_detail);
        assertEquals("TIK2612003", shadowOf(app()).getNextStartedActivity().getStringExtra("ticketid"));
        shadowOf(visit).clickMenuItem(R.id.action_cancel);
        dialogText();
        confirm();
        waitUntil(() -> server.store().find("tickets", "ticket_id", "TIK2612003").get("work_type").isJsonNull());
    }

    @Test
    public void openedWithTheTicketItsNoteAndResetReachThatTicket() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Opened with a parcelable TicketObject rather than a "ticketid" string; the note save,
        // the reset and the detail intent still reach TIK2612003.
        ProsesVisitActivity visit = Robolectric.buildActivity(ProsesVisitActivity.class,
                new Intent(app(), ProsesVisitActivity.class).putExtra("ticket", ticketObject("TIK2612003"))).setup().get();
        tap(visit.findViewById(R.id.iv_note_edit));
        ((TextView) visit.findViewById(R.id.et_note)).setText("Spare reader brought");
        tap(visit.findViewById(R.id.bt_note_save));
        dialogText();
        confirm();
        waitUntil(() -> text(visit.findViewById(R.id.toolbar).getRootView(), R.id.tv_note).equals("Spare reader brought"));

        shadowOf(visit).clickMenuItem(R.id.action_cancel);
        dialogText();
        confirm();
        waitUntil(visit::isFinishing);
        assertEquals("TIK2612003", shadowOf(app()).getNextStartedActivity().getStringExtra("ticketid"));
    }
}

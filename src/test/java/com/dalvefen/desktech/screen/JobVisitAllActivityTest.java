/*
 * Checks that JobVisitAllActivity, for a ticket switched to VISIT, enables only the schedule step
 * at first and that saving stores the schedule it shows.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobVisitAllActivityTest extends TicketAppTest {

    @Test
    public void onlyTheNextStepIsOpenAndTheScheduleIsSaved() throws Exception {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612002");
        // work_type is forced to VISIT in the store before the ticket is parcelled for the screen.
        ticket.addProperty("work_type", "VISIT");
        loginAndOpenHome("T001", "tech123");
        JobVisitAllActivity visit = Robolectric.buildActivity(JobVisitAllActivity.class,
                new Intent(app(), JobVisitAllActivity.class).putExtra("object", ticketObject("TIK2612002"))).setup().get();
        // Only the schedule button is enabled; departure stays disabled until a schedule exists.
        assertTrue(visit.findViewById(R.id.bt_jadwal).isEnabled());
        assertFalse(visit.findViewById(R.id.bt_berangkat).isEnabled());

        String schedule = text(visit.findViewById(R.id.toolbar).getRootView(), R.id.et_jadwal);
        tap(visit.findViewById(R.id.bt_jadwal));
        waitUntil(visit::isFinishing);
        // The shown text must be in "date HH:mm" form: with its space replaced by T and ":00.000"
        // appended it has to equal the stored visit_schedule, so the displayed minute is sent with
        // zero seconds and milliseconds.
        assertEquals(schedule.replace(' ', 'T') + ":00.000", ticket.get("visit_schedule").getAsString());
    }
}

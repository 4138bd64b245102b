/*
 * Checks that confirming arrival in JobVisitArriveActivity finishes the screen and stores
 * visit_arrived_time on the ticket.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobVisitArriveActivityTest extends TicketAppTest {

    @Test
    public void arrivalIsRecorded() throws Exception {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612003");
        loginAndOpenHome("T001", "tech123");
        JobVisitArriveActivity arrive = Robolectric.buildActivity(JobVisitArriveActivity.class,
                new Intent(app(), JobVisitArriveActivity.class).putExtra("object", ticketObject("TIK2612003"))).setup().get();
        // The arrival tap asks for confirmation, and the stored field is checked only after the
        // screen has finished.
        tap(arrive.findViewById(R.id.lin_arrive_start));
        dialogText();
        confirm();
        waitUntil(arrive::isFinishing);
        assertTrue(ticket.get("visit_arrived_time").isJsonPrimitive());
    }
}

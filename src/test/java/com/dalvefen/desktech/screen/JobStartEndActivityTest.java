/*
 * Checks JobStartEndActivity's two states on TIK2612002. The first time it opens, confirming
 * starts the repair on the server. Once start_repair is stored, it shows FINISH and hands off to
 * JobFinishActivity.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobStartEndActivityTest extends TicketAppTest {

    private JobStartEndActivity open(String ticketId) throws Exception {
        return Robolectric.buildActivity(JobStartEndActivity.class,
                new Intent(app(), JobStartEndActivity.class).putExtra("object", ticketObject(ticketId))).setup().get();
    }

    @Test
    public void startsTheRepairThenOpensTheReport() throws Exception {
        // The stored ticket is fetched first so the later assertion sees the server's change.
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612002");
        loginAndOpenHome("T001", "tech123");
        JobStartEndActivity start = open("TIK2612002");
        tap(start.findViewById(R.id.lin_start_finish));
        assertEquals(start.getString(R.string.alert_remote_start), dialogText());
        confirm();
        // Confirming finishes the screen and stores a start_repair value where none was before.
        waitUntil(start::isFinishing);
        assertTrue(ticket.get("start_repair").isJsonPrimitive());

        // Built only after start_repair is stored, this screen titles itself FINISH; its tap
        // starts JobFinishActivity and finishes itself.
        JobStartEndActivity finish = open("TIK2612002");
        assertEquals("FINISH", text(finish.findViewById(R.id.toolbar).getRootView(), R.id.title));
        tap(finish.findViewById(R.id.lin_start_finish));
        assertEquals(JobFinishActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(finish.isFinishing());
    }
}

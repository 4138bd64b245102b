/*
 * Checks that JobVisitActivity shows the time picked after the date in 24-hour form, and that
 * confirming the departure records visit_go_time on the server.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class JobVisitActivityTest extends TicketAppTest {

    @Test
    public void scheduleShowsTheTwentyFourHourTimeAndDepartIsRecorded() throws Exception {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612003");
        // visit_go_time is set to JSON null first, so the final primitive check can only pass if
        // the screen wrote it.
        ticket.add("visit_go_time", JsonNull.INSTANCE);
        loginAndOpenHome("T001", "tech123");
        JobVisitActivity visit = Robolectric.buildActivity(JobVisitActivity.class,
                new Intent(app(), JobVisitActivity.class).putExtra("object", ticketObject("TIK2612003"))).setup().get();

        tap(visit.findViewById(R.id.et_jadwal));
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The date is accepted as offered; a time of 15:30 must appear as " 15:30", not as a
        // 12-hour value.
        time.updateTime(15, 30);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // The text is read from the root view that holds the toolbar, which is the activity's
        // whole window.
        assertTrue(text(visit.findViewById(R.id.toolbar).getRootView(), R.id.et_jadwal).endsWith(" 15:30"));

        tap(visit.findViewById(R.id.lin_visit_sekarang));
        dialogText();
        confirm();
        waitUntil(visit::isFinishing);
        assertTrue(ticket.get("visit_go_time").isJsonPrimitive());
    }
}

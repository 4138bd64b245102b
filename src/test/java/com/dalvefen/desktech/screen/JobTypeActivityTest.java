/*
 * Tests for JobTypeActivity, where the technician picks remote or visit work for a ticket. The
 * tests reach it from the detail screen's follow-up button or from the remote process screen's
 * edit button. After confirming a choice they check the stored work_type and progress and the next
 * process screen that is started. A cancel entry and access lost in the meantime are also covered.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class JobTypeActivityTest extends TicketAppTest {

    /**
     * Builds the screen directly from a parcelled ticket under "object".
     */
    private JobTypeActivity open(String ticketId) throws Exception {
        Intent intent = new Intent(app(), JobTypeActivity.class).putExtra("object", ticketObject(ticketId));
        return Robolectric.buildActivity(JobTypeActivity.class, intent).setup().get();
    }

    /**
     * Returns the stored ticket object, so each call reads its current server state.
     */
    private JsonObject ticket(String id) {
        return server.store().find("tickets", "ticket_id", id);
    }

    @Test
    public void choosingRemoteFollowsTheTicketUpAndOpensTheRemoteProcess() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // The intent started by the detail screen's follow-up button is reused to build this
        // screen, so it gets the extras the real flow passes.
        openTicket("TIK2612001").findViewById(R.id.tindak_lanjut).performClick();
        JobTypeActivity jobType = Robolectric.buildActivity(JobTypeActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        assertEquals("TIK2612001", text(jobType.findViewById(R.id.toolbar).getRootView(), R.id.ticket_id));

        tap(jobType.findViewById(R.id.lin_remote));
        // The confirmation text is the confirm_tiket_type_submit string with " remotely" appended.
        assertEquals(jobType.getString(R.string.confirm_tiket_type_submit) + " remotely", dialogText());
        confirm();
        waitUntil(jobType::isFinishing);
        assertEquals("REMOTE", ticket("TIK2612001").get("work_type").getAsString());
        // Choosing remote sets progress to 4, the same value that makes the detail screen label
        // its follow-up button SET JOB TYPE.
        assertEquals(4, ticket("TIK2612001").get("ticket_progress_id").getAsInt());
        Intent process = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProsesRemoteActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("TIK2612001", process.getStringExtra("ticketid"));
    }

    @Test
    public void changingTheTypeClosesTheOpenProcessScreenAndOpensTheOther() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // The remote process screen is kept open as a controller so the test can check later that
        // changing the type finishes it.
        ActivityController<ProsesRemoteActivity> remote = Robolectric.buildActivity(ProsesRemoteActivity.class,
                new Intent(app(), ProsesRemoteActivity.class).putExtra("ticketid", "TIK2612002")).setup();
        waitUntil(() -> text(remote.get().findViewById(R.id.toolbar).getRootView(), R.id.ticket_id).equals("TIK2612002"));
        tap(remote.get().findViewById(R.id.bt_edit_type));
        assertEquals(remote.get().getString(R.string.confirm_edit_type), dialogText());
        confirm();
        Intent edit = shadowOf(app()).getNextStartedActivity();
        // The edit path marks its intent with isedit=true.
        assertTrue(edit.getBooleanExtra("isedit", false));

        JobTypeActivity jobType = Robolectric.buildActivity(JobTypeActivity.class, edit).setup().get();
        tap(jobType.findViewById(R.id.lin_visit));
        dialogText();
        confirm();
        waitUntil(jobType::isFinishing);
        // Choosing visit in edit mode finishes both this screen and the still-open remote screen,
        // stores VISIT and starts ProsesVisitActivity.
        assertTrue(remote.get().isFinishing());
        assertEquals("VISIT", ticket("TIK2612002").get("work_type").getAsString());
        assertEquals(ProsesVisitActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelEntryOpensTheRejectScreenUntilTheJobIsDone() throws Exception {
        loginAndOpenHome("T001", "tech123");
        JobTypeActivity jobType = open("TIK2612002");
        tap(jobType.findViewById(R.id.lin_cancel));
        assertEquals(CancelComentActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // For TIK2612004 the cancel entry is not offered.
        assertEquals(View.GONE, open("TIK2612004").findViewById(R.id.lin_cancel).getVisibility());
    }

    @Test
    public void ticketGivenToAnotherTechnicianMeanwhileSendsHome() throws Exception {
        loginAndOpenHome("T001", "tech123");
        JobTypeActivity jobType = open("TIK2612001");
        // The ticket is given to another technician after the screen has opened, so the access
        // check only fails on submit; the dialog's negative button then sends the user to
        // HomeActivity.
        ticket("TIK2612001").addProperty("tech_id", "YOUR_TECH_ID_1");
        tap(jobType.findViewById(R.id.lin_visit));
        dialogText();
        confirm();

        assertEquals("You have no access to ticket TIK2612001", dialogText());
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Covers rejecting a ticket from its detail screen. openReject logs in as the technician, builds
 * DetailTicketActivity for the ticket, taps the cancel menu item and builds the
 * CancelComentActivity that was started. Saving without a reason only warns. With a reason and a
 * confirmation the server sets status 0 and progress 7, and a follow-up dialog offers to inform
 * the reporter. A refused reject shows the unknown-error toast, and the follow-up dialog's
 * negative button returns home.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CancelComentActivityTest extends TicketAppTest {

    /**
     * Kept as a field so a test can pause and resume the detail screen after the reject screen has
     * finished.
     */
    private ActivityController<DetailTicketActivity> detail;

    /** Opens the ticket's detail and its Reject entry, as the technician does. */
    private CancelComentActivity openReject(String ticketId) throws InterruptedException {
        loginAndOpenHome("T001", "tech123");
        detail = Robolectric.buildActivity(DetailTicketActivity.class,
                new Intent(app(), DetailTicketActivity.class).putExtra("ticketid", ticketId)).setup();
        // The cancel menu item is tapped only after the detail screen has shown its ticket id.
        waitUntil(() -> detail.get().findViewById(R.id.tv_ticketid) != null);
        shadowOf(detail.get()).clickMenuItem(R.id.action_cancel);
        // The started intent is taken from the application's shadow and built here, because
        // Robolectric records started activities without launching them.
        CancelComentActivity reject = Robolectric.buildActivity(CancelComentActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        assertEquals(ticketId, text(reject.findViewById(R.id.toolbar).getRootView(), R.id.tiketid));
        return reject;
    }

    private JsonObject ticket() {
        return server.store().find("tickets", "ticket_id", "TIK2612002");
    }

    @Test
    public void rejectingWithAReasonCancelsTheTicketThenInformsTheReporter() throws Exception {
        CancelComentActivity reject = openReject("TIK2612002");
        shadowOf(reject).clickMenuItem(R.id.action_save);
        assertEquals("Please fill the comments.", dialogText());
        // The warning leaves the ticket unchanged at status 2.
        assertEquals(2, ticket().get("status").getAsInt());

        ((EditText) reject.findViewById(R.id.et_comment)).setText("Terminal belongs to another vendor");
        // The negative button closes the warning so the save can be tried again.
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(reject).clickMenuItem(R.id.action_save);
        assertEquals(reject.getString(R.string.confirm_cancel_ticket), dialogText());
        confirm();
        assertEquals("Ticket TIK2612002 is rejected. Please inform Maya Putri.", dialogText());
        assertEquals(0, ticket().get("status").getAsInt());
        assertEquals(7, ticket().get("ticket_progress_id").getAsInt());

        confirm();
        // Accepting the follow-up starts ViewUserActivity for the reporter's user id "U02" and
        // finishes the reject screen.
        Intent inform = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewUserActivity.class.getName(), inform.getComponent().getClassName());
        assertEquals("U02", inform.getStringExtra("user_id"));
        assertTrue(reject.isFinishing());
        // Pausing and resuming the detail screen is what makes it finish after the reject.
        detail.pause().resume();
        assertTrue(detail.get().isFinishing());
    }

    @Test
    public void refusedRejectShowsAnErrorAndCloseGoesHome() throws Exception {
        CancelComentActivity reject = openReject("TIK2612002");
        // Status 4 in the store makes the server refuse the reject, and the app shows the generic
        // error toast.
        ticket().addProperty("status", 4);
        ((EditText) reject.findViewById(R.id.et_comment)).setText("Duplicate of another ticket");
        shadowOf(reject).clickMenuItem(R.id.action_save);
        dialogText();
        confirm();
        waitUntil(() -> reject.getString(R.string.alert_unknown_error).equals(ShadowToast.getTextOfLatestToast()));

        // Back at status 2 the reject succeeds. The negative button on the follow-up dialog then
        // skips informing the reporter and starts HomeActivity instead.
        ticket().addProperty("status", 2);
        shadowOf(reject).clickMenuItem(R.id.action_save);
        dialogText();
        confirm();
        dialogText();
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reject.isFinishing());
    }
}

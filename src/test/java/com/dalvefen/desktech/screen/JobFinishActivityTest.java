/*
 * Tests for JobFinishActivity, the report that closes a repair, all on TIK2612003 with arrival and
 * repair start already stamped in the store. The first test enters through the visit process
 * screen, fills and attaches everything, and then checks the stored ticket and the visit screen's
 * waiting state. The second walks the validation order one missing field at a time. The third
 * shows that an expired token stops the save. Both failing tests assert end_repair is still JSON
 * null to prove nothing was written.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import desktech.server.Tickets;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class JobFinishActivityTest extends TicketAppTest {

    /**
     * Stamps visit_arrived_time and start_repair with the current time on the stored ticket and
     * returns that same object, so later assertions read the server's changes live.
     */
    private JsonObject startedVisit() {
        JsonObject ticket = server.store().find("tickets", "ticket_id", "TIK2612003");
        ticket.addProperty("visit_arrived_time", Tickets.now());
        ticket.addProperty("start_repair", Tickets.now());
        return ticket;
    }

    /**
     * Builds the report screen straight from a parcelled ticket under "object", skipping the visit
     * screen.
     */
    private JobFinishActivity open() throws Exception {
        Intent intent = new Intent(app(), JobFinishActivity.class).putExtra("object", ticketObject("TIK2612003"));
        return Robolectric.buildActivity(JobFinishActivity.class, intent).setup().get();
    }

    /**
     * Puts text into the EditText with this id; it does not touch the error state of the
     * surrounding layout.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the picker that the slot's tap opened with this seed file. */
    private void pick(JobFinishActivity finish, int slot, String file) {
        // Tapping the slot starts an activity for result; the test answers it with RESULT_OK and a
        // file URI under stubs/server/files/tickets, resolved against the working directory.
        tap(finish.findViewById(slot));
        ShadowActivity.IntentForResult picker = shadowOf(finish).getNextStartedActivityForResult();
        shadowOf(finish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/files/tickets/" + file).getAbsoluteFile())));
    }

    @Test
    public void reportWithPhotoAndDocumentFinishesTheJobAndTheVisitScreenShowsItWaits() throws Exception {
        JsonObject ticket = startedVisit();
        loginAndOpenHome("T001", "tech123");
        // The visit screen is kept as a controller so it can be paused and resumed once the report
        // is saved.
        ActivityController<ProsesVisitActivity> visit = Robolectric.buildActivity(ProsesVisitActivity.class,
                new Intent(app(), ProsesVisitActivity.class).putExtra("ticketid", "TIK2612003")).setup();
        // The finish button only becomes enabled after the visit screen has loaded the ticket.
        waitUntil(() -> visit.get().findViewById(R.id.bt_selesai).isEnabled());
        tap(visit.get().findViewById(R.id.bt_selesai));
        dialogText();
        confirm();
        // The report screen is built from the intent the visit screen started, so it gets exactly
        // the extras that screen passes.
        JobFinishActivity finish = Robolectric.buildActivity(JobFinishActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();

        type(finish, R.id.et_cause, "Dirty reader head");
        type(finish, R.id.et_solusi, "Head cleaned");
        type(finish, R.id.et_note, "Client informed");
        ((RadioButton) finish.findViewById(R.id.solved_pending)).setChecked(true);
        // Choosing the pending result reveals the pending-item field, which must then be filled.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.cont_pending_item).getVisibility());
        type(finish, R.id.et_pending_item, "Spare reader head");
        pick(finish, R.id.img1, "TIK2612003_card_reader.png");
        // Each filled slot shows its own delete control, for the photo slot here and the document
        // slot below.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.del1).getVisibility());
        pick(finish, R.id.doc1, "TIK2612003_error_log.txt");
        assertEquals(View.VISIBLE, finish.findViewById(R.id.doc_del1).getVisibility());

        // Saving asks for confirmation first, and only after confirm does the screen upload and
        // finish.
        shadowOf(finish).clickMenuItem(R.id.action_save);
        dialogText();
        confirm();
        waitUntil(finish::isFinishing);
        // The saved report moves progress to 6 and stores the pending item, the result text for
        // the pending choice, one document and a photo entry.
        assertEquals(6, ticket.get("ticket_progress_id").getAsInt());
        assertEquals("Spare reader head", ticket.get("pending_item").getAsString());
        assertEquals("Solved with pending item", ticket.get("workaround").getAsString());
        assertEquals(1, ticket.getAsJsonArray("tech_docs").size());
        String photo = ticket.getAsJsonArray("tech_files").get(0).getAsJsonObject().get("file_name").getAsString();
        // The stored file_name is a URL the test server serves, and reading it back non-empty
        // proves the upload kept the bytes.
        try (InputStream served = new URL(photo).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }

        // Pausing and resuming makes the visit screen load again, and it now shows the waiting
        // notice with its buttons hidden.
        visit.pause().resume();
        assertEquals(View.VISIBLE, visit.get().findViewById(R.id.tv_waiting_confirmation).getVisibility());
        assertEquals(View.GONE, visit.get().findViewById(R.id.lin_cont_button).getVisibility());
    }

    @Test
    public void reportNeedsCauseSolutionResultAndThePendingItem() throws Exception {
        JsonObject ticket = startedVisit();
        loginAndOpenHome("T001", "tech123");
        JobFinishActivity finish = open();

        // Validation stops at the first gap in this order: cause, solution, result choice (a
        // dialog rather than a field error), then the pending item.
        shadowOf(finish).clickMenuItem(R.id.action_save);
        assertEquals("Please fill the cause", ((TextInputLayout) finish.findViewById(R.id.lin_cause)).getError());
        type(finish, R.id.et_cause, "Dirty reader head");
        shadowOf(finish).clickMenuItem(R.id.action_save);
        assertEquals("Please fill the solution", ((TextInputLayout) finish.findViewById(R.id.lin_solusi)).getError());
        type(finish, R.id.et_solusi, "Head cleaned");
        shadowOf(finish).clickMenuItem(R.id.action_save);
        assertEquals("Please choose the result", dialogText());
        // The negative button closes the result dialog so the form can be completed.
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        ((RadioButton) finish.findViewById(R.id.solved_pending)).setChecked(true);
        shadowOf(finish).clickMenuItem(R.id.action_save);
        // The pending-item error only appears after a cause, a solution and the pending result are
        // all present.
        assertEquals("Please fill the pending item", ((TextInputLayout) finish.findViewById(R.id.lin_et_pending_item)).getError());

        ((RadioButton) finish.findViewById(R.id.solved)).setChecked(true);
        // Switching to solved hides the pending field again.
        assertEquals(View.GONE, finish.findViewById(R.id.cont_pending_item).getVisibility());
        assertTrue(ticket.get("end_repair").isJsonNull());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        JsonObject ticket = startedVisit();
        loginAndOpenHome("T001", "tech123");
        JobFinishActivity finish = open();
        type(finish, R.id.et_cause, "Dirty reader head");
        type(finish, R.id.et_solusi, "Head cleaned");
        ((RadioButton) finish.findViewById(R.id.solved)).setChecked(true);
        // The token is invalidated after the form is complete, so the failure comes from the
        // server once the save is confirmed, and the relogin dialog follows.
        server.store().userById("T001").addProperty("token_id", "expired");
        shadowOf(finish).clickMenuItem(R.id.action_save);
        dialogText();
        confirm();
        // end_repair staying JSON null shows the rejected save changed nothing.
        assertEquals(finish.getString(R.string.need_relogin), dialogText());
        assertTrue(ticket.get("end_repair").isJsonNull());
    }
}

/*
 * Robolectric tests for DetailTicketActivity, run against a test server whose store the tests read
 * and change directly. Each test logs in as a technician, supervisor or manager through
 * loginAndOpenHome. It then builds the activity either with a "ticketid" extra, so the screen
 * loads the ticket from the server, or with a parcelled "ticket" extra, which it draws at once.
 * The assertions cover the rendered fields, the toolbar items each role sees, the intents started
 * by taps, and effects on the server such as the read flag and technician reassignment. Store
 * edits made between steps are changes that the screen's next request must pick up.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.TicketObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import desktech.server.Store;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTicketActivityTest extends TicketAppTest {

    /**
     * Runs the activity through setup() with only the ticket id, so the ticket has to come from
     * the server. It returns without waiting for that load, which lets callers assert on the
     * dialogs or toasts that appear before any content.
     */
    private DetailTicketActivity start(String ticketId) {
        Intent intent = new Intent(app(), DetailTicketActivity.class).putExtra("ticketid", ticketId);
        return Robolectric.buildActivity(DetailTicketActivity.class, intent).setup().get();
    }

    /**
     * Like start, but waits until the ticket id view exists. That view's presence is the sign that
     * the loaded ticket has been drawn into the detail tab.
     */
    private DetailTicketActivity open(String ticketId) throws InterruptedException {
        DetailTicketActivity detail = start(ticketId);
        waitUntil(() -> detail.findViewById(R.id.tv_ticketid) != null);
        return detail;
    }

    /**
     * Reads the next intent recorded by the shadow application; each call consumes one entry, so
     * calls must follow the order in which activities were started.
     */
    private String started() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs pending main-looper tasks before reading the toolbar menu, so item visibility set after
     * the load is in place when it is checked.
     */
    private Menu menu(DetailTicketActivity detail) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void openingATicketShowsItMarksItReadAndBadgesUnreadComments() throws Exception {
        // T001 has access to TIK2612002 here; sessionAccessAndUnknownTicketErrors shows TIK2612009
        // is a ticket this login lacks access to.
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity detail = open("TIK2612002");

        assertEquals("TIK2612002", text(detail.findViewById(R.id.content_frame), R.id.tv_ticketid));
        assertEquals("IN PROCESS", text(detail.findViewById(R.id.content_frame), R.id.tv_status));
        // The remote section is expected here, while TIK2612003 and TIK2612005 below show the
        // visit section instead.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_remote).getVisibility());
        // The badge view is absent at first and only appears once unread comments are counted, so
        // the test waits for it rather than asserting it straight away.
        waitUntil(() -> detail.findViewById(R.id.badgeid) != null);
        // Opening the ticket must set the stored teknisi_read flag to 1 on the server.
        assertEquals(1, server.store().find("tickets", "ticket_id", "TIK2612002").get("teknisi_read").getAsInt());

        // left before the ticket arrives, the screen shows it on coming back
        ActivityController<DetailTicketActivity> left = Robolectric.buildActivity(DetailTicketActivity.class, detail.getIntent()).setup().pause().stop();
        // Advancing the looper by 200 ms lets the stopped activity's request run; waiting for the
        // latest dialog to close means the ticket has arrived while the screen was stopped, and
        // the resumed screen must still show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The controller is brought back through restart, start and resume, the order Android uses
        // for a stopped activity.
        left.restart().start().resume();
        assertEquals("TIK2612002", text(left.get().findViewById(R.id.content_frame), R.id.tv_ticketid));
    }

    @Test
    public void openedWithTheTicketItselfShowsItWithoutLoading() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // With the parcelled TicketObject as the source, one looper idle is enough to draw the
        // fields; there is no wait on the server.
        Intent intent = new Intent(app(), DetailTicketActivity.class).putExtra("ticket", ticketObject("TIK2612003"));
        DetailTicketActivity detail = Robolectric.buildActivity(DetailTicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("TIK2612003", text(detail.findViewById(R.id.content_frame), R.id.tv_ticketid));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_visit).getVisibility());
    }

    @Test
    public void sessionAccessAndUnknownTicketErrors() throws Exception {
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity foreign = start("TIK2612009");
        // The no-access dialog is already showing right after setup; its negative button dismisses
        // it and finishes the screen.
        assertEquals("You have no access to ticket TIK2612009", dialogText());
        tap(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(foreign.isFinishing());

        // An unknown id gives no dialog: the screen shows a not-found toast and finishes by
        // itself, so the test waits for isFinishing.
        DetailTicketActivity unknown = start("TIK0000");
        waitUntil(unknown::isFinishing);
        assertEquals("Ticket TIK0000 not found", ShadowToast.getTextOfLatestToast());

        // Overwriting the stored token_id makes the server reject the session's token, and the
        // screen answers with the need_relogin dialog.
        server.store().userById("T001").addProperty("token_id", "expired");
        DetailTicketActivity expired = start("TIK2612002");
        assertEquals(expired.getString(R.string.need_relogin), dialogText());
    }

    @Test
    public void toolbarProcessesRejectsGoesHomeAndRefreshes() throws Exception {
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity detail = open("TIK2612002");
        Menu menu = menu(detail);
        // For the technician on an in-process ticket, both the process item and the reject item
        // are shown.
        assertTrue(menu.findItem(R.id.action_goprocess).isVisible());
        assertTrue(menu.findItem(R.id.action_cancel).isVisible());

        // Process passes only the ticket id to ProsesRemoteActivity, while reject passes the whole
        // parcelled TicketObject under "ticket" to CancelComentActivity.
        shadowOf(detail).clickMenuItem(R.id.action_goprocess);
        Intent process = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProsesRemoteActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("TIK2612002", process.getStringExtra("ticketid"));
        shadowOf(detail).clickMenuItem(R.id.action_cancel);
        Intent cancel = shadowOf(app()).getNextStartedActivity();
        assertEquals(CancelComentActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("TIK2612002", ((TicketObject) cancel.getParcelableExtra("ticket")).getTicketid());

        // The description is changed in the store before refresh, so the new text can only appear
        // if refresh fetches the ticket again rather than redrawing the copy it holds.
        server.store().find("tickets", "ticket_id", "TIK2612002").addProperty("description", "POS 2 and 3 offline");
        shadowOf(detail).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> text(detail.findViewById(R.id.content_frame), R.id.tv_desc).equals("POS 2 and 3 offline"));

        // Going home starts HomeActivity with goto set to 1 and also finishes this screen.
        shadowOf(detail).clickMenuItem(R.id.action_gohome);
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("goto", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void supervisorGetsTheReadOnlyDetailWithoutProcessOrReject() throws Exception {
        // For supervisor S001 both toolbar actions are hidden, the follow-up button is not in the
        // layout at all (null, not just hidden), and the bottom container is GONE.
        loginAndOpenHome("S001", "super123");
        DetailTicketActivity detail = open("TIK2612003");
        assertFalse(menu(detail).findItem(R.id.action_goprocess).isVisible());
        assertFalse(menu(detail).findItem(R.id.action_cancel).isVisible());
        assertNull(detail.findViewById(R.id.tindak_lanjut));
        assertEquals(View.GONE, detail.findViewById(R.id.cont_bottom).getVisibility());

        // The technician name acts as a link to ViewTeknisiActivity and carries the assigned
        // technician's id under "tech_id".
        detail.findViewById(R.id.tv_teknisi).performClick();
        Intent tech = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewTeknisiActivity.class.getName(), tech.getComponent().getClassName());
        assertEquals("T001", tech.getStringExtra("tech_id"));
    }

    @Test
    public void detailTabShowsTheFieldsAndLinksToTheRelatedScreens() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // TIK2612005 is a CLOSED ticket with a pending item and a visit section, and its follow-up
        // button is hidden.
        DetailTicketActivity detail = open("TIK2612005");
        View tab = detail.findViewById(R.id.content_frame);
        assertEquals("CLOSED", text(tab, R.id.tv_status));
        assertEquals("Medium", text(tab, R.id.tv_priority));
        assertEquals("Problem", text(tab, R.id.tv_problem_noproblem));
        assertEquals("Replacement reader head on order", text(tab, R.id.tv_pending_item));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lin_visit).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tindak_lanjut).getVisibility());

        // The map starts out visible; the first tap on linlay hides it and the second shows it
        // again.
        tap(tab.findViewById(R.id.linlay));
        assertEquals(View.GONE, tab.findViewById(R.id.mapview).getVisibility());
        tap(tab.findViewById(R.id.linlay));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mapview).getVisibility());

        // Each label opens the related screen with its id extra, and every tap is followed by
        // exactly one getNextStartedActivity so the intents line up.
        tap(tab.findViewById(R.id.tv_service));
        Intent service = shadowOf(app()).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("SV01", service.getStringExtra("serviceid"));
        tap(tab.findViewById(R.id.tv_company));
        Intent client = shadowOf(app()).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), client.getComponent().getClassName());
        assertEquals("C01", client.getStringExtra("clientid"));
        tap(tab.findViewById(R.id.tv_reporter));
        Intent reporter = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewUserActivity.class.getName(), reporter.getComponent().getClassName());
        assertEquals("U01", reporter.getStringExtra("user_id"));
        // The reference label opens another DetailTicketActivity for the referenced ticket, passed
        // as "ticketid".
        tap(tab.findViewById(R.id.tv_ref));
        Intent ref = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), ref.getComponent().getClassName());
        assertEquals("TIK2611011", ref.getStringExtra("ticketid"));
    }

    @Test
    public void followUpButtonsOpenTheJobTypeOrTheProcessScreen() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // The follow-up label depends on ticket_progress_id: with the seeded progress it reads
        // PROCESS TICKET and opens JobTypeActivity with the ticket under "object".
        View tab = open("TIK2612001").findViewById(R.id.content_frame);
        assertEquals("PROCESS TICKET", text(tab, R.id.tindak_lanjut));
        tab.findViewById(R.id.tindak_lanjut).performClick();
        Intent jobType = shadowOf(app()).getNextStartedActivity();
        assertEquals(JobTypeActivity.class.getName(), jobType.getComponent().getClassName());
        assertEquals("TIK2612001", ((TicketObject) jobType.getParcelableExtra("object")).getTicketid());

        server.store().find("tickets", "ticket_id", "TIK2612001").addProperty("ticket_progress_id", 4);
        // A fresh screen is needed because the label is worked out from the ticket it loaded;
        // after progress is set to 4 on the server the label reads SET JOB TYPE.
        tab = open("TIK2612001").findViewById(R.id.content_frame);
        assertEquals("SET JOB TYPE", text(tab, R.id.tindak_lanjut));

        // For the in-process TIK2612002 the follow-up button is hidden, and the bottom process
        // button starts ProsesRemoteActivity instead.
        tab = open("TIK2612002").findViewById(R.id.content_frame);
        assertEquals(View.GONE, tab.findViewById(R.id.tindak_lanjut).getVisibility());
        tab.findViewById(R.id.bt_ticket_process).performClick();
        assertEquals(ProsesRemoteActivity.class.getName(), started());
    }

    @Test
    public void managerReassignsTheTechnicianToAFreeOne() throws Exception {
        loginAndOpenHome("M001", "manager123");
        DetailTicketActivity detail = open("TIK2612007");
        // When manager M001 opens TIK2612007, the stored progress moves to 2; the test waits for
        // that before checking the change link.
        waitUntil(() -> server.store().find("tickets", "ticket_id", "TIK2612007").get("ticket_progress_id").getAsInt() == 2);
        View change = detail.findViewById(R.id.tv_change_tech);
        assertEquals(View.VISIBLE, change.getVisibility());

        change.performClick();
        // The picker lists only the one free technician, labelled with a name and the number of
        // tickets held.
        ListView techs = ((AlertDialog) shownDialog()).getListView();
        assertEquals(1, techs.getAdapter().getCount());
        assertEquals("Budi Santoso (1 tickets)", techs.getAdapter().getItem(0).toString());
        // The technician is made TIDAK AKTIF after the list is built but before the confirmation,
        // so the server refuses the assignment with the not-available message.
        server.store().userById("YOUR_TECH_ID_1").addProperty("tech_status", "TIDAK AKTIF");
        techs.performItemClick(techs.getAdapter().getView(0, null, techs), 0, 0);
        assertEquals(detail.getString(R.string.assign_to) + " Budi Santoso", dialogText());
        confirm();
        assertEquals("The technician is not available for this service", dialogText());

        // Once AKTIF is restored, the same steps succeed. The confirmation text is read only to
        // reach the dialog, and then both the stored tech_id and the shown name must change.
        server.store().userById("YOUR_TECH_ID_1").addProperty("tech_status", "AKTIF");
        change.performClick();
        techs = ((AlertDialog) shownDialog()).getListView();
        techs.performItemClick(techs.getAdapter().getView(0, null, techs), 0, 0);
        dialogText();
        confirm();
        waitUntil(() -> "YOUR_TECH_ID_1".equals(Store.str(server.store().find("tickets", "ticket_id", "TIK2612007"), "tech_id")));
        waitUntil(() -> text(detail.findViewById(R.id.content_frame), R.id.tv_teknisi).equals("Budi Santoso"));
    }

    @Test
    public void progressTabListsTheTicketsProgress() throws Exception {
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity detail = open("TIK2612002");
        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_detail_progress);
        // Selecting the progress item in the bottom navigation swaps the content; the idle applies
        // that swap before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = detail.findViewById(R.id.recycleview);
        // The seeded ticket has three progress rows, and the first one is the creation entry with
        // its date and text.
        assertEquals(3, rows(list).size());
        assertEquals("2026-12-16 10:00", text(rows(list).get(0), R.id.date));
        assertEquals("Ticket created by the client", text(rows(list).get(0), R.id.desc));
    }
}

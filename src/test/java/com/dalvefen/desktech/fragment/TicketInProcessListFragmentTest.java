/*
 * Covers the in-process ticket list, which HomeActivity shows as a remote tab and a visit tab
 * under the in-process drawer entry. Tests log in, open that entry and wait in shownList until the
 * shown tab's adapter holds the expected count. They then tap rows and row buttons and check both
 * the started screen and the ticket record in the server store. The act helper drives one workflow
 * step each time: wait for the button to be enabled, tap it, accept the confirmation, and wait for
 * the server to write the step's field. Later buttons start disabled, as the visit test checks for
 * the depart button, so the steps run in order.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.screen.JobFinishActivity;
import com.dalvefen.desktech.screen.ProsesRemoteActivity;
import com.dalvefen.desktech.screen.ProsesVisitActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TicketInProcessListFragmentTest extends TicketAppTest {

    /**
     * The fragment is looked up again on every check, because right after a page change the shown
     * tab may not be attached yet. The list may also still be empty while it loads.
     */
    private RecyclerView shownList(HomeActivity home, int tab, int count) throws InterruptedException {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(tab);
        waitUntil(() -> shownTab(home, TicketInProcessListFragment.class) != null
                && ((RecyclerView) shownTab(home, TicketInProcessListFragment.class).getView().findViewById(R.id.list)).getAdapter().getItemCount() == count);
        return shownTab(home, TicketInProcessListFragment.class).getView().findViewById(R.id.list);
    }

    private HomeActivity openAs(String id, String password) throws InterruptedException {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_inprocess_ticket);
        return home;
    }

    /**
     * Returns the record held by the server store. Tests change it in place to alter what the
     * server answers, and read it to see what the server wrote.
     */
    private JsonObject ticket(String id) {
        return server.store().find("tickets", "ticket_id", id);
    }

    /** Taps the action and confirms it, then waits for the server to record it. */
    private void act(RecyclerView list, String ticketId, int button, JsonObject ticket, String key) throws InterruptedException {
        // The button may still be disabled while the row reloads, so the tap waits for it. The key
        // must be missing or JSON null before the call, or the final wait passes at once.
        waitUntil(() -> row(list, ticketId).findViewById(button).isEnabled());
        row(list, ticketId).findViewById(button).performClick();
        dialogText();
        confirm();
        waitUntil(() -> ticket.has(key) && !ticket.get(key).isJsonNull());
    }

    @Test
    public void remoteAndVisitTabsListWorkInProgressAndOpenItsProcessScreen() throws Exception {
        HomeActivity home = openAs("T001", "tech123");
        RecyclerView first = shownList(home, 0, 2);
        // At the ticket's seeded progress the start button is hidden. Setting ticket_progress_id
        // to 5 in the store and refreshing makes it visible.
        assertEquals(View.GONE, row(first, "TIK2612004").findViewById(R.id.bt_mulai).getVisibility());
        ticket("TIK2612004").addProperty("ticket_progress_id", 5);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> row(first, "TIK2612004").findViewById(R.id.bt_mulai).getVisibility() == View.VISIBLE);
        // A second refresh, followed at once by reopening the drawer entry, checks that an
        // overlapping reload still ends with the two remote rows.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        openDrawerItem(home, R.id.nav_inprocess_ticket); // again, while the list reloads
        RecyclerView remote = shownList(home, 0, 2);
        row(remote, "TIK2612002").performClick();
        // A remote row starts ProsesRemoteActivity with the ticket id under "ticketid", while a
        // visit row starts ProsesVisitActivity.
        Intent process = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProsesRemoteActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("TIK2612002", process.getStringExtra("ticketid"));

        RecyclerView visit = shownList(home, 1, 1);
        row(visit, "TIK2612003").performClick();
        assertEquals(ProsesVisitActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerSeesTheRowsWithoutActions() throws Exception {
        HomeActivity home = openAs("M001", "manager123");
        View row = row(shownList(home, 0, 3), "TIK2612012");
        // For the manager, the row hides both the start button and the change-type link.
        assertEquals(View.GONE, row.findViewById(R.id.bt_mulai).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_change).getVisibility());
    }

    @Test
    public void changingTheWorkTypeMovesTheTicketToTheOtherTab() throws Exception {
        HomeActivity home = openAs("T001", "tech123");
        RecyclerView remote = shownList(home, 0, 2);
        row(remote, "TIK2612002").findViewById(R.id.tv_change).performClick();
        ListView types = ((AlertDialog) shownDialog()).getListView();
        // Item 1 of the work-type list is the visit choice, as the confirmation text and the
        // stored work_type show. After confirming, the remote tab drops from two rows to one.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("Tiket akan dikerjakan secara VISIT", dialogText());
        confirm();

        waitUntil(() -> remote.getAdapter().getItemCount() == 1);
        assertEquals("VISIT", ticket("TIK2612002").get("work_type").getAsString());
    }

    @Test
    public void remoteRowSetsTheScheduleStartsAndOpensTheFinishReport() throws Exception {
        HomeActivity home = openAs("T001", "tech123");
        RecyclerView remote = shownList(home, 0, 2);
        row(remote, "TIK2612002").findViewById(R.id.iv_expand).performClick();
        assertEquals(View.VISIBLE, row(remote, "TIK2612002").findViewById(R.id.lin_bottom).getVisibility());
        // The schedule field is reached by expanding the row and tapping the edit link; pickNow
        // then fills it.
        row(remote, "TIK2612002").findViewById(R.id.tv_jadwal_edit).performClick();
        pickNow(row(remote, "TIK2612002").findViewById(R.id.et_jadwal));
        String schedule = text(row(remote, "TIK2612002"), R.id.et_jadwal);
        // Nulling remote_schedule first makes act wait for the newly saved value rather than pass
        // on an existing one.
        ticket("TIK2612002").add("remote_schedule", JsonNull.INSTANCE);
        act(remote, "TIK2612002", R.id.bt_jadwal, ticket("TIK2612002"), "remote_schedule");
        // The shown value "date HH:mm" is stored in ISO form. The space becomes 'T' and ":00.000"
        // is appended, so "date 09:30" is stored as "dateT09:30:00.000".
        assertEquals(schedule.replace(' ', 'T') + ":00.000", ticket("TIK2612002").get("remote_schedule").getAsString());
        waitUntil(() -> text(row(remote, "TIK2612002"), R.id.ticket_schedule).equals("Schedule: " + schedule));

        // Recording start_repair enables the finish button, which opens JobFinishActivity with the
        // ticket passed as a parcelable TicketObject under "object".
        act(remote, "TIK2612002", R.id.bt_mulai, ticket("TIK2612002"), "start_repair");
        waitUntil(() -> row(remote, "TIK2612002").findViewById(R.id.bt_selesai).isEnabled());
        assertFalse(text(row(remote, "TIK2612002"), R.id.tv_start).equals("-"));
        row(remote, "TIK2612002").findViewById(R.id.bt_selesai).performClick();
        Intent finish = shadowOf(app()).getNextStartedActivity();
        assertEquals(JobFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("TIK2612002", ((TicketObject) finish.getParcelableExtra("object")).getTicketid());
    }

    @Test
    public void visitRowGoesThroughScheduleDepartArriveAndStart() throws Exception {
        // Changing this ticket to VISIT in the store before login puts it in the visit tab beside
        // TIK2612003, giving two rows there.
        JsonObject t = ticket("TIK2612002");
        t.addProperty("work_type", "VISIT");
        HomeActivity home = openAs("T001", "tech123");
        RecyclerView visit = shownList(home, 1, 2);
        // Depart stays disabled until a visit schedule is saved, so the four act calls below must
        // run in this order.
        assertFalse(row(visit, "TIK2612002").findViewById(R.id.bt_berangkat).isEnabled());

        pickNow(row(visit, "TIK2612002").findViewById(R.id.et_jadwal));
        act(visit, "TIK2612002", R.id.bt_jadwal, t, "visit_schedule");
        act(visit, "TIK2612002", R.id.bt_berangkat, t, "visit_go_time");
        act(visit, "TIK2612002", R.id.bt_tiba, t, "visit_arrived_time");
        act(visit, "TIK2612002", R.id.bt_mulai, t, "start_repair");
        waitUntil(() -> row(visit, "TIK2612002").findViewById(R.id.bt_selesai).isEnabled());
        assertFalse(text(row(visit, "TIK2612002"), R.id.tv_tiba).equals("-"));
    }

    @Test
    public void refusedStepShowsAnError() throws Exception {
        HomeActivity home = openAs("T001", "tech123");
        RecyclerView visit = shownList(home, 1, 1);
        // With the depart time cleared the server refuses the arrive step. The app shows the
        // generic unknown-error toast, and the arrival time stays null.
        ticket("TIK2612003").add("visit_go_time", JsonNull.INSTANCE);
        row(visit, "TIK2612003").findViewById(R.id.bt_tiba).performClick();
        dialogText();
        confirm();

        waitUntil(() -> home.getString(R.string.alert_unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ticket("TIK2612003").get("visit_arrived_time").isJsonNull());

        // Once the stored token no longer matches, the next refresh fails and the list is left
        // with no rows.
        server.store().userById("T001").addProperty("token_id", "expired");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        dialogText();
        assertEquals(0, visit.getChildCount());
    }
}

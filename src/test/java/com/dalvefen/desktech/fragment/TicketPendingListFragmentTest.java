/*
 * Covers the pending-item lists under the pending drawer entry, which has a current tab and an
 * older tab. Each row shows the ticket id, its pending item and a date. Tests check a technician's
 * rows and badge, that a row opens the ticket detail, and that a manager sees the team's pending
 * tickets. The last test checks that a ticket's JSON without tech_files still parses, both through
 * the fragment's parseTicket and through CommonUtils.ticketFromJson.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.view.MyCustomTabLayout;

import desktech.server.Tickets;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class TicketPendingListFragmentTest extends TicketAppTest {

    /**
     * Waits for an exact count rather than a minimum, so an unexpected extra row keeps the wait
     * from ending.
     */
    private List<View> shownRows(HomeActivity home, int count) throws InterruptedException {
        waitUntil(() -> shownTab(home, TicketPendingListFragment.class) != null
                && ((RecyclerView) shownTab(home, TicketPendingListFragment.class).getView().findViewById(R.id.list)).getAdapter().getItemCount() == count);
        return rows(shownTab(home, TicketPendingListFragment.class).getView().findViewById(R.id.list));
    }

    @Test
    public void pendingTabsListCurrentAndOldPendingItems() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        openDrawerItem(home, R.id.nav_pending_ticket);

        List<View> rows = shownRows(home, 1);
        assertEquals("TIK2612004", text(rows.get(0), R.id.ticket_id));
        assertEquals("Spare printer head to deliver", text(rows.get(0), R.id.pending_item));
        assertEquals("2026-12-10 15:30", text(rows.get(0), R.id.ticket_date));
        MyCustomTabLayout tabs = home.findViewById(R.id.tabs);
        // The badge is read from the custom view of the first tab header. The current tab's single
        // row shows "0/1".
        waitUntil(() -> text(tabs.getTabAt(0).getCustomView(), R.id.textview_tab_badge).equals("0/1"));
        // Refreshing and at once reopening the drawer entry checks that an overlapping reload
        // still leaves the older tab with its two rows.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        openDrawerItem(home, R.id.nav_pending_ticket); // again, while the list reloads

        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        rows = shownRows(home, 2);
        assertEquals("Second roller to replace", text(rows.get(1), R.id.pending_item));
        // The first row of the older tab is TIK2612005, which opens DetailTicketActivity with its
        // id under "ticketid".
        rows.get(0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TIK2612005", detail.getStringExtra("ticketid"));
    }

    @Test
    public void managerListsTheTeamsPendingItems() throws Exception {
        // Giving this ticket a pending item in the store puts it in the manager's list, ahead of
        // the technician's pending ticket.
        server.store().find("tickets", "ticket_id", "TIK2612012").addProperty("pending_item", "Card terminal to swap");
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        openDrawerItem(home, R.id.nav_pending_ticket);

        List<View> rows = shownRows(home, 2);
        assertEquals("TIK2612012", text(rows.get(0), R.id.ticket_id));
        assertEquals("TIK2612004", text(rows.get(1), R.id.ticket_id));

        // The ticket is turned into the server's JSON and copied into an org.json object so
        // tech_files can be removed. Both parsers must still return a ticket without that field.
        JSONObject noTechFiles = new JSONObject(Tickets.toJson(server.store(), server.store().find("tickets", "ticket_id", "TIK2612012")).toString());
        noTechFiles.remove("tech_files");
        assertNotNull(shownTab(home, TicketPendingListFragment.class).parseTicket(savedUser(), noTechFiles));
        assertNotNull(CommonUtils.ticketFromJson(savedUser(), noTechFiles));
    }
}

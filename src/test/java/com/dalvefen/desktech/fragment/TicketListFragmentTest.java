/*
 * Covers the ticket lists by status that HomeActivity shows under the progress drawer entry, with
 * one tab per status and a badge on each tab header. It checks which tickets a technician and a
 * manager see, and that refresh reloads the shown tab from the server store. It also checks that a
 * row opens the detail screen, and that an expired token brings up the relogin dialog and leaves
 * no rows and no badge. The helpers read only the UI, while the tests change server data directly
 * through server.store().
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.view.MyCustomTabLayout;
import com.google.gson.JsonNull;

import java.util.List;

import org.junit.Test;

public class TicketListFragmentTest extends TicketAppTest {

    /** The rows of the shown tab, once it lists at least minimum tickets. */
    private List<View> shownRows(HomeActivity home, int minimum) throws InterruptedException {
        // The shown tab is not attached at once after a drawer or page change, so it is awaited
        // first. The minimum then lets the caller accept a list that is still filling.
        waitUntil(() -> shownTab(home, TicketListFragment.class) != null);
        RecyclerView list = shownTab(home, TicketListFragment.class).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() >= minimum);
        return rows(list);
    }

    /**
     * Returns null for a hidden badge, so tests can tell a hidden badge apart from one showing
     * text.
     */
    private String badge(HomeActivity home, int tab) {
        TextView badge = ((MyCustomTabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).getCustomView().findViewById(R.id.textview_tab_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void ticketTabsListTheTechniciansTicketsByStatusWithBadges() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        openDrawerItem(home, R.id.nav_progress_ticket);

        List<View> rows = shownRows(home, 1);
        assertEquals(1, rows.size());
        assertEquals("TIK2612001", text(rows.get(0), R.id.ticket_id));
        assertEquals("Bank Nusantara", text(rows.get(0), R.id.ticket_vendor_name));
        // The badge shows two counts split by a slash. The first tab, with one ticket, reads
        // "1/1", and the third tab, with two, reads "0/2".
        assertEquals("1/1", badge(home, 0));

        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> "0/2".equals(badge(home, 2)));
        rows = shownRows(home, 2);
        assertEquals("TIK2612005", text(rows.get(0), R.id.ticket_id));
        // The row order of the third tab is checked as well as its count.
        assertEquals("TIK2611011", text(rows.get(1), R.id.ticket_id));
    }

    @Test
    public void managerSeesTheTeamsTicketsMarkedAsAssigned() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        openDrawerItem(home, R.id.nav_progress_ticket);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);

        List<View> rows = shownRows(home, 5);
        assertEquals(5, rows.size());
        // For a manager the rows show the assigned marker, and the second tab's badge reads "1/5"
        // for its five rows.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_assigned).getVisibility());
        waitUntil(() -> "1/5".equals(badge(home, 1)));
    }

    @Test
    public void refreshReloadsTheShownTab() throws Exception {
        // With no description the row hides its description view. Once the store gets a
        // description, refresh must show it.
        server.store().find("tickets", "ticket_id", "TIK2612001").add("description", JsonNull.INSTANCE);
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        openDrawerItem(home, R.id.nav_progress_ticket);
        assertEquals(View.GONE, shownRows(home, 1).get(0).findViewById(R.id.diskripsi).getVisibility());

        server.store().find("tickets", "ticket_id", "TIK2612001").addProperty("description", "Reader swallows cards");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> text(home.findViewById(R.id.list), R.id.diskripsi).equals("Reader swallows cards"));
        assertEquals(View.VISIBLE, shownRows(home, 1).get(0).findViewById(R.id.diskripsi).getVisibility());

        // Setting the stored token to "expired" stops the app's token from being accepted. The
        // refresh then shows the relogin message, empties the list and hides the badge.
        server.store().userById("T001").addProperty("token_id", "expired");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.list)).getChildCount());
        assertNull(badge(home, 0));
    }

    @Test
    public void rowOpensTheTicketDetail() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        openDrawerItem(home, R.id.nav_progress_ticket);
        shownRows(home, 1).get(0).performClick();

        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TIK2612001", detail.getStringExtra("ticketid"));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // The token is changed before the drawer entry is opened, so the tab's very first load
        // fails.
        server.store().userById("T001").addProperty("token_id", "expired");
        openDrawerItem(home, R.id.nav_progress_ticket);

        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());
        assertNull(badge(home, 0));
    }
}

/*
 * Robolectric tests for the ticket search screen, opened from the home drawer after logging in.
 * openAs checks that the drawer item started SearchTicketActivity, builds it and waits until the
 * list holds the number of tickets that role sees. The tests filter by typed text, open a result
 * in the detail screen, and compare per-role counts.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.TicketObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTicketActivityTest extends TicketAppTest {

    private SearchTicketActivity openAs(String id, String password, int count) throws InterruptedException {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_search_ticket);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchTicketActivity.class.getName(), intent.getComponent().getClassName());
        SearchTicketActivity search = Robolectric.buildActivity(SearchTicketActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recycleview);
        // The expected count differs by role, e.g. 7 for T001, 11 for M001 and 12 for S001.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return search;
    }

    @Test
    public void searchFiltersTheTicketsAsTheUserTypesAndOpensOne() throws Exception {
        SearchTicketActivity search = openAs("T001", "tech123", 7);
        RecyclerView list = search.findViewById(R.id.recycleview);
        SearchView searchView = search.findViewById(R.id.searchView);

        searchView.setQuery("printer head", false);
        // The count is asserted without waiting, so filtering a loaded list happens at once on the
        // query change.
        assertEquals(1, list.getAdapter().getItemCount());
        searchView.setQuery("", false);
        assertEquals(7, list.getAdapter().getItemCount());
        searchView.setQuery("ROLLER", false);
        assertEquals("TIK2611011", text(rows(list).get(0), R.id.ticket_id));

        rows(list).get(0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole ticket as the parcelable "ticket", not only an id.
        assertEquals("TIK2611011", ((TicketObject) detail.getParcelableExtra("ticket")).getTicketid());
    }

    @Test
    public void eachRoleSearchesTheTicketsItSees() throws Exception {
        // Each call logs in again within the same test, so both roles are checked one after the
        // other.
        openAs("M001", "manager123", 11);
        openAs("S001", "super123", 12);
    }
}

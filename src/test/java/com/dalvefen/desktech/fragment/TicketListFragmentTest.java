package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;

import java.util.List;

import org.junit.Test;

public class TicketListFragmentTest extends TicketAppTest {

    @Test
    public void newTicketsTabListsTheTechniciansNewTickets() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        openDrawerItem(home, R.id.nav_progress_ticket);
        waitUntil(() -> shownTab(home, TicketListFragment.class) != null);
        RecyclerView list = shownTab(home, TicketListFragment.class).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<View> rows = rows(list);
        for (View r : rows) System.out.println("ROW " + text(r, R.id.ticket_id) + " " + text(r, R.id.ticket_service_name));
        assertEquals(1, rows.size());
    }
}

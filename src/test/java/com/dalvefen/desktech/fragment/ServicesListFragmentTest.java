/*
 * Tests the services list: which services each role sees, opening a service from a row, the sort
 * toggle and its icon, and the handling of a failed reply and a replaced token. openServices logs
 * in, stores the home in a field used by pickMenu and sortIcon, opens the drawer entry and waits
 * for rows. shown turns each row into "service / client" text for list comparison.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.screen.ServiceActivity;

import desktech.server.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServicesListFragmentTest extends TicketAppTest {
    /**
     * Set by openServices, so every test calls that first, before pickMenu or sortIcon.
     */
    private HomeActivity home;

    private RecyclerView openServices(String id, String password) throws InterruptedException {
        home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_services);
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitUntil(() -> !rows(list).isEmpty());
        return list;
    }

    /** Each row as "service / client", as the list shows it. */
    private List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) shown.add(text(row, R.id.service_name) + " / " + text(row, R.id.client));
        return shown;
    }

    private void pickMenu(int itemId) {
        shadowOf(home).clickMenuItem(itemId);
        // Idling the main looper runs the menu item's posted work before the following wait checks
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int sortIcon() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The icon is identified by the drawable resource it was created from, which tells the
        // ascending and descending icons apart.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_sort).getIcon()).getCreatedFromResId();
    }

    @Test
    public void myServicesListsTheTechniciansServicesAndARowOpensTheService() throws Exception {
        RecyclerView list = openServices("T001", "tech123");
        assertEquals(List.of("ATM Maintenance / Bank Nusantara", "POS Terminal Support / Toko Serba Ada"), shown(list));

        // Clicking the second row's container must start the service screen with its service and
        // contract ids. The intent is then built into a real ServiceActivity to check that the
        // details load.
        rows(list).get(1).findViewById(R.id.container).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SV02 CS02", intent.getStringExtra("serviceid") + " " + intent.getStringExtra("contractid"));
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        waitUntil(() -> text(service.getWindow().getDecorView(), R.id.tv_contract_no).equals("CTR-TSA-2026"));
        assertEquals("POS Terminal Support", text(service.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void sortTogglesTheOrderAndItsIcon() throws Exception {
        RecyclerView list = openServices("S001", "super123");
        List<String> ascending = List.of("ATM Maintenance / Bank Nusantara", "CCTV Maintenance / Bank Nusantara",
                "Network Installation / RS Sehat Sentosa", "POS Terminal Support / Toko Serba Ada");
        assertEquals(ascending, shown(list));
        assertEquals(R.drawable.ic_sort_ascending, sortIcon());

        // Each sort pick flips the order and the icon. The expected descending list is the
        // ascending one reversed, and a second pick returns to ascending.
        pickMenu(R.id.action_sort);
        waitUntil(() -> shown(list).get(0).startsWith("POS"));
        List<String> descending = new ArrayList<>(ascending);
        Collections.reverse(descending);
        assertEquals(descending, shown(list));
        assertEquals(R.drawable.ic_sort_decending, sortIcon());

        pickMenu(R.id.action_sort);
        waitUntil(() -> shown(list).get(0).startsWith("ATM"));
        assertEquals(R.drawable.ic_sort_ascending, sortIcon());
    }

    @Test
    public void failedReplyShowsItsTextAndExpiredSessionAsksToLogIn() throws Exception {
        RecyclerView list = openServices("M001", "manager123");
        assertEquals(3, shown(list).size());

        // With the list request answering 500, the dialog shows the server message and the list is
        // left with no child rows.
        server.register("teknisi_service_list", r -> Reply.fail(500, "Service list unavailable"));
        pickMenu(R.id.action_refresh);
        waitUntil(() -> shownDialogMessage().contains("Service list unavailable"));
        assertEquals(0, list.getChildCount());

        // A token different from the app's makes the next request fail. Here the sort item
        // triggers that request, and the need_relogin dialog must follow.
        server.store().userById("M001").addProperty("token_id", "replaced-by-another-login");
        pickMenu(R.id.action_sort);
        waitUntil(() -> shownDialogMessage().equals(home.getString(R.string.need_relogin)));
    }
}

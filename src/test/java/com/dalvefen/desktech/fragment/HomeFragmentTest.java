/*
 * Tests the home dashboard. openHome logs in and advances the clock 200 ms so the delayed first
 * load runs. counts and sla join the tile and SLA fields into one string each. pick waits until a
 * spinner offers an item, selects it and idles 100 ms. expect polls until the text matches and, on
 * timeout, falls back to assertEquals so the failure shows both values. The tests cover filters by
 * client, service and problem, the problem-type radio, what different roles see, the goto extra,
 * refresh, failures, and tile taps that open the ticket tabs.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.google.android.material.navigation.NavigationView;

import desktech.server.HomeEndpoints;
import desktech.server.Reply;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTest {
    /**
     * The screen under test. It is set by openHome, or directly in tests that need other timing,
     * and every view helper reads from it.
     */
    private HomeActivity home;

    /** Logs in and lets the dashboard start loading, which it does 200 ms after it resumes. */
    private void openHome(String userId, String password) throws InterruptedException {
        home = loginAndOpenHome(userId, password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** New, in progress, closed, canceled, overdue, then service total / ticket total, as the dashboard shows them. */
    private String counts() {
        // For example, "1 2 2 1 4 6/6" means 1 new, 2 in progress, 2 closed, 1 canceled, 4
        // overdue, and 6 in the service total against 6 tickets in all.
        return text(R.id.count_new) + " " + text(R.id.count_progress) + " " + text(R.id.count_close) + " "
                + text(R.id.count_cancel) + " " + text(R.id.count_overdue) + " " + text(R.id.count_total) + "/"
                + text(R.id.total_tiket);
    }

    private String sla() {
        // The SLA target, the remaining hours and the SLA type, joined with " | ".
        return text(R.id.sla_tahun) + " | " + text(R.id.sla_sisa) + " | " + text(R.id.sla_type);
    }

    /** Waits until the screen shows the expected text (the pickers' choices take effect on layout). */
    private void expect(String expected, Supplier<String> shown) throws InterruptedException {
        // waitFor signals a timeout with an AssertionError. It is caught so the final assertEquals
        // can report the expected and the shown text.
        try {
            waitFor(() -> expected.equals(shown.get()));
        } catch (AssertionError e) {
            assertEquals(expected, shown.get());
        }
    }

    /** Picks the item once the picker offers it, as a user does, and lets the choice settle. */
    private void pick(int spinnerId, String item) throws InterruptedException {
        Spinner spinner = home.findViewById(spinnerId);
        // A one-element array lets the lambda store the position. It stays -1 until the item shows
        // up, and if the item is listed twice the last match wins.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) at[0] = i;
            return at[0] >= 0;
        });
        spinner.setSelection(at[0]);
        settle();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        settle();
    }

    private void settle() {
        // 100 ms on the main looper clock lets the work posted by a selection or a click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int shownVisibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void dashboardShowsTheTechniciansFiguresPerClientServiceAndProblem() throws Exception {
        openHome("T001", "tech123");

        // Unfiltered figures for technician T001.
        expect("1 2 2 1 4 6/6", this::counts);
        // The greeting ends in ", " because the name sits in a view of its own.
        assertTrue(text(R.id.tv_greeting).matches("Good (morning|afternoon|evening), "));
        assertEquals("Andi Pratama", text(R.id.tv_name));
        assertTrue(text(R.id.tv_welcome).matches("Tickets summary until \\d\\d \\w+ \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // With no service picked there is no SLA, so both hour fields show 0 h and the contract
        // panel is hidden.
        assertEquals("0 h | 0 h | No Sla", sla());
        assertEquals(View.GONE, shownVisibility(R.id.container_contract));

        // The client is picked before the service because pick waits until the service spinner
        // offers the item, and it offers it only once the client is chosen.
        pick(R.id.spin_vendor, "Bank Nusantara");
        pick(R.id.spin_layanan, "ATM Maintenance");
        expect("99.5 (8760 h) | 40 h | Availability", this::sla);
        assertEquals("1 1 2 0 3 4/4", counts());
        assertEquals(View.VISIBLE, shownVisibility(R.id.container_contract));
        assertEquals("CTR-BN-2026 ATM Maintenance 2026 2026-01-01 2026-12-31 Active", text(R.id.contract_id) + " "
                + text(R.id.contract_name) + " " + text(R.id.contract_start) + " " + text(R.id.contract_end) + " "
                + text(R.id.contract_status));
        assertEquals("99.5% availability per year", text(R.id.contract_note));

        // A problem filter narrows the counts to "0 1 1 0 2 2/2" but keeps the SLA of the chosen
        // service.
        pick(R.id.spin_problem, "Cash dispenser jam");
        expect("0 1 1 0 2 2/2", this::counts);
        assertEquals("99.5 (8760 h) | 40 h | Availability", sla());
    }

    @Test
    public void problemTypeRadioSwitchesTheProblemsEvenWhenTappedBeforeTheFirstLoad() throws Exception {
        home = loginAndOpenHome("T001", "tech123");
        // Tapped before the 200 ms delayed first load has run, so the choice must carry into that
        // load.
        tap(R.id.rb_problem2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        expect("0 1 0 0 0 1/1", this::counts);
        pick(R.id.spin_vendor, "Toko Serba Ada");
        pick(R.id.spin_layanan, "POS Terminal Support");
        pick(R.id.spin_problem, "Printer replacement");
        expect("0 1 0 0 0 1/1", this::counts);
        assertEquals("98.0 (8760 h) | 175 h | Response", sla());
        assertEquals("Warning", text(R.id.contract_status));

        // Switching back resets the problem spinner to ALL and reloads counts for the other
        // problem type.
        tap(R.id.rb_problem1);
        expect("ALL", () -> ((Spinner) home.findViewById(R.id.spin_problem)).getSelectedItem().toString());
        expect("0 1 0 1 1 2/2", this::counts);
    }

    @Test
    public void managerAndSupervisorSeeTheTicketsOfTheirVendors() throws Exception {
        openHome("M001", "manager123");
        pick(R.id.spin_vendor, "Toko Serba Ada");
        pick(R.id.spin_layanan, "POS Terminal Support");
        expect("0 2 0 1 2 3/3", this::counts);

        // openHome again replaces home with a fresh screen for the supervisor's login.
        openHome("S001", "super123");
        expect("10", () -> text(R.id.total_tiket));
        assertEquals("3", text(R.id.count_new));
        pick(R.id.spin_vendor, "Bank Nusantara");
        expect("5", () -> text(R.id.total_tiket));
        assertEquals("2 0 h | 0 h | No Sla", text(R.id.count_new) + " " + sla());
        pick(R.id.spin_layanan, "CCTV Maintenance");
        expect("97.0 (8760 h) | 262 h | Availability", this::sla);
        assertEquals("1", text(R.id.count_new));
        // A contract that is "Not Active" is shown without its note.
        assertEquals("CTR-BN-CCTV Not Active", text(R.id.contract_id) + " " + text(R.id.contract_status));
        assertEquals(View.GONE, shownVisibility(R.id.contract_note));
    }

    @Test
    public void gotoExtraBringsTheDashboardBack() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // A second HomeActivity built directly, which relies on the user the login saved.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        openDrawerItem(home, R.id.nav_clients);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ClientListFragment);

        // The goto extra of 1 reaches the running activity through onNewIntent. The 200 ms idle
        // then lets the dashboard load again.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("goto", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(R.id.nav_home, ((NavigationView) home.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        expect("1 2 2 1 4 6/6", this::counts);
    }

    @Test
    public void refreshReloadsTheFiguresFromTheServer() throws Exception {
        openHome("T001", "tech123");
        expect("1 2 2 1 4 6/6", this::counts);

        // Setting TIK2612001's status to 0 moves the tallies from "1 2 2 1 4 6/6" to "0 2 2 2 3
        // 6/6": new falls by one, canceled rises by one, overdue falls by one.
        server.store().find("tickets", "ticket_id", "TIK2612001").addProperty("status", 0);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);

        expect("0 2 2 2 3 6/6", this::counts);
    }

    @Test
    public void failedReplyLeavesTheDashboardEmptyAndAnExpiredSessionAsksToLogInAgain() throws Exception {
        // The endpoint fails before the login, so the first dashboard load already gets the
        // failure.
        server.register("hometeknisi", r -> Reply.fail(500, "Server down"));
        home = loginAndOpenHome("T001", "tech123");

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Every field is blank, so counts returns only the separating spaces and the slash.
        assertEquals("     /", counts());

        // Restores the real endpoints. Issuing a new token leaves the token the app saved stale,
        // so the refresh is answered as an expired session.
        HomeEndpoints.register(server);
        server.store().newToken(server.store().userById("T001"));
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);

        String relogin = home.getString(R.string.need_relogin);
        // The message is trimmed before comparing, and the dialog must still be showing, not one
        // left over from the failed load.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && message != null && relogin.equals(message.getText().toString().trim());
        });
    }

    @Test
    public void tappingACountOpensTheTicketTabsOnItsTab() throws Exception {
        home = loginAndOpenHome("T001", "tech123");
        // The tiles are listed in ticket-tab order, so tile index 0 to 3 must open the tab with
        // the same index.
        int[] tiles = {R.id.lin_new, R.id.lin_in_progress, R.id.lin_closed, R.id.lin_canceled};
        for (int tab = 0; tab < tiles.length; tab++) {
            // Returns to the dashboard each time, because each tile tap leaves it for the ticket
            // tabs.
            openDrawerItem(home, R.id.nav_home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            expect("1", () -> text(R.id.count_new));
            tap(tiles[tab]);

            assertEquals(tab, home.getViewPager().getCurrentItem());
            assertEquals(R.id.nav_progress_ticket, ((NavigationView) home.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        }
    }

    @Test
    public void countsOfAnInactiveTechnicianOpenNoTickets() throws Exception {
        // T002 is an inactive technician, so every count is 0.
        openHome("T002", "tech456");
        expect("0", () -> text(R.id.count_new));

        // All four tiles are tapped while their counts are zero.
        for (int id : new int[]{R.id.lin_new, R.id.lin_in_progress, R.id.lin_closed, R.id.lin_canceled}) tap(id);

        // No tap left the dashboard or closed the activity.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(R.id.nav_home, ((NavigationView) home.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        assertFalse(home.isFinishing());
    }
}

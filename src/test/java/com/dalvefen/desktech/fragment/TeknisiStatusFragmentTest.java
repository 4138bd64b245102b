/*
 * Tests the manager's technician status list: rows and switches, confirming before deactivating,
 * activating at once, the reload after each result dialog, disabled switches for an inactive
 * manager, server refusals, the expired session, and the drawer entry shown only to managers.
 * openList waits for the expected row count with no dialog showing. row lays the list out and
 * finds a row by name, and pressDialogButton clicks the latest AlertDialog and idles the looper.
 * Status is read back from the fake server's user records, which store AKTIF or TIDAK AKTIF.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.ViewTeknisiActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import desktech.server.Reply;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TeknisiStatusFragmentTest extends AppTest {

    private RecyclerView openList(HomeActivity home, int rows) throws InterruptedException {
        openDrawerItem(home, R.id.nav_teknisi_status);
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> list.getAdapter().getItemCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** The row of the technician, laid out as the screen shows it. */
    private View row(RecyclerView list, String name) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its children. A
        // missing name throws an AssertionError naming it rather than returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private SwitchCompat statusSwitch(RecyclerView list, String name) {
        return row(list, name).findViewById(R.id.switch_status);
    }

    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the work the button posts, such as the save request or the list reload,
        // before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the store's own record, so changes made through it shape the server's next replies.
     */
    private JsonObject user(String id) {
        return server.store().userById(id);
    }

    @Test
    public void managerSwitchesTechniciansOffAfterConfirmingAndOnAtOnceThenAFailedReloadEmptiesTheList() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        RecyclerView list = openList(home, 4);
        // The view with id R.id.id shows the technician's job title.
        assertEquals("Network Technician", ((TextView) row(list, "Andi Pratama").findViewById(R.id.id)).getText().toString());
        assertTrue(statusSwitch(list, "Andi Pratama").isChecked());
        assertTrue(statusSwitch(list, "Andi Pratama").isEnabled());
        assertFalse(statusSwitch(list, "Dewi Lestari").isChecked());

        // Turning an active switch off asks first, and the switch stays checked until the dialog
        // is answered. The positive button saves TIDAK AKTIF, and a result dialog follows.
        statusSwitch(list, "Andi Pratama").performClick();
        assertTrue(waitForDialogText().startsWith("Set Andi Pratama status to inactive ?"));
        assertTrue(statusSwitch(list, "Andi Pratama").isChecked());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Status of Andi Pratama set to inactive", waitForDialogText());
        assertEquals("TIDAK AKTIF", user("T001").get("tech_status").getAsString());
        // Closing the result dialog with its negative button reloads the list, after which the
        // switch shows unchecked.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !statusSwitch(list, "Andi Pratama").isChecked());

        // Switching an inactive technician on needs no confirmation: the result dialog appears at
        // once and the store holds AKTIF.
        statusSwitch(list, "Dewi Lestari").performClick();
        assertEquals("Status of Dewi Lestari set to active", waitForDialogText());
        assertEquals("AKTIF", user("T002").get("tech_status").getAsString());

        // closing the message reloads the list; a failed reload leaves no stale rows
        server.register("listteknisi", r -> Reply.fail(500, "List unavailable"));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitForDialogText();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void cancelKeepsTheStatusAndAnInactiveManagerCannotSwitch() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        RecyclerView list = openList(home, 4);
        statusSwitch(list, "Andi Pratama").performClick();
        waitForDialogText();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the confirm dialog leaves both the switch and the stored status unchanged.
        assertTrue(statusSwitch(list, "Andi Pratama").isChecked());
        assertEquals("AKTIF", user("T001").get("tech_status").getAsString());

        // Once the manager's own status is inactive, reopening the list shows the technician
        // switches disabled.
        user("M001").addProperty("tech_status", "TIDAK AKTIF");
        assertFalse(statusSwitch(openList(home, 4), "Andi Pratama").isEnabled());
    }

    @Test
    public void failedSaveAndExpiredSession() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        RecyclerView list = openList(home, 4);
        // Moving the technician under another manager makes the server refuse the save with
        // "Technician not found".
        user("T002").addProperty("manager_id", "M002");
        statusSwitch(list, "Dewi Lestari").performClick();
        assertEquals("Technician not found", waitForDialogText());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        // The expired token is first met when the confirmed save reaches the server, so the
        // relogin dialog follows the positive press.
        user("M001").addProperty("token_id", "expired");
        statusSwitch(list, "Andi Pratama").performClick();
        waitForDialogText();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());
    }

    @Test
    public void rowOpensTheTechnicianAndOnlyManagersHaveTheEntry() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        // The status entry is visible in the manager's drawer and hidden in the technician's. A
        // row click opens the technician screen with its tech_id and the caller listteknisi.
        assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_teknisi_status).isVisible());
        row(openList(home, 4), "Andi Pratama").performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewTeknisiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T001", intent.getStringExtra("tech_id"));
        assertEquals("listteknisi", intent.getStringExtra("caller"));

        HomeActivity technician = loginAndOpenHome("T001", "tech123");
        assertFalse(((NavigationView) technician.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_teknisi_status).isVisible());
    }
}

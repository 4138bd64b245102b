/*
 * Robolectric tests for the technician profile screen, viewed as a manager or supervisor. open
 * builds the screen from a "tech_id" extra. Each test waits for loaded text or an alert before
 * asserting. The tests check the profile fields, the live-location button that appears for a live
 * technician, an id that is not a technician, and an expired token.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TeknisiObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ViewTeknisiActivityTest extends AppTest {

    private ViewTeknisiActivity open(String techId) {
        Intent intent = new Intent(app(), ViewTeknisiActivity.class).putExtra("tech_id", techId);
        return Robolectric.buildActivity(ViewTeknisiActivity.class, intent).setup().get();
    }

    private String text(ViewTeknisiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTechnicianProfile() throws Exception {
        loginAndOpenHome("M001", "manager123");
        ViewTeknisiActivity activity = open("T001");

        // The fields fill in only after the profile request returns, so the name is awaited before
        // anything is compared.
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty());
        assertEquals("Andi Pratama", text(activity, R.id.tv_name));
        assertEquals("15-Jan-1988", text(activity, R.id.tv_bdate));
        assertEquals("T001", text(activity, R.id.tv_nik));
        assertEquals("andi.pratama@example.com", text(activity, R.id.tv_email));
        // Several companies are joined with " / ", and the services below with line breaks.
        assertEquals("PT Sinar Teknik Utama / CV Karya Servis Jaya", text(activity, R.id.tv_company));
        assertEquals("Active", text(activity, R.id.tv_status));
        assertEquals("Network Technician", text(activity, R.id.tv_job));
        assertEquals("ATM Maintenance - Bank Nusantara\nPOS Terminal Support - Toko Serba Ada", text(activity, R.id.tv_layanan));
        assertEquals("Not Live", text(activity, R.id.tv_live));
        // The location button stays hidden while the technician is "Not Live".
        assertEquals(View.GONE, activity.findViewById(R.id.bt_location).getVisibility());
    }

    @Test
    public void liveTechnicianOpensTheLiveLocation() throws Exception {
        loginAndOpenHome("S001", "super123");
        // Setting is_live before opening is what makes the screen show "Live" and the location
        // button.
        server.store().userById("T002").addProperty("is_live", 1);
        ViewTeknisiActivity activity = open("T002");

        waitFor(() -> text(activity, R.id.tv_live).equals("Live"));
        assertEquals("Not Active", text(activity, R.id.tv_status));
        activity.findViewById(R.id.bt_location).performClick();

        Intent live = waitForStartedActivity();
        assertEquals(LiveLocationActivity.class.getName(), live.getComponent().getClassName());
        TeknisiObject tech = live.getParcelableExtra("user");
        assertEquals("T002", tech.getTech_id());
        assertEquals("Dewi Lestari", tech.getTech_name());
        // The started LiveLocationActivity receives the technician as the parcelable "user", with
        // the GPS as "lat,lng" text.
        assertEquals("-6.261493,106.810600", tech.getGps());
    }

    @Test
    public void unknownTechnicianAndExpiredSession() throws Exception {
        loginAndOpenHome("M001", "manager123");
        // S001 is a supervisor login, not a technician, so the lookup fails with "Technician not
        // found".
        ViewTeknisiActivity activity = open("S001");
        assertEquals("Technician not found", waitForDialogText());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // The click on the alert's negative button only takes effect once the main looper runs,
        // and then the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With the manager's stored token expired, the next profile request shows the
        // need-to-log-in alert.
        server.store().userById("M001").addProperty("token_id", "expired");
        open("T001");
        assertEquals(app().getString(R.string.need_relogin), waitForDialogText());
    }
}

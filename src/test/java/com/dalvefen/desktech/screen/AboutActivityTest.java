/*
 * Checks the About screen opened from the home drawer. It shows the app version and, once loaded,
 * the contact details of the user's company. With the contact list emptied, the contact block
 * stays hidden while the version still shows. A token renewed on the server makes the request end
 * in the relogin dialog.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;

import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AboutActivityTest extends AppTest {

    /** Opens About from the home drawer, as a user does; it asks for the contact 200 ms after it starts. */
    private AboutActivity openAbout(HomeActivity home) throws InterruptedException {
        // The drawer entry only starts an intent. The test checks that the intent targets
        // AboutActivity, then builds that activity from it.
        openDrawerItem(home, R.id.nav_about);
        Intent about = waitForStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Idling the looper for 200 ms lets the delayed contact request run. Without it, the
        // contact block would never be loaded.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndTheContactOfTheUsersCompany() throws Exception {
        AboutActivity about = openAbout(loginAndOpenHome("T001", "tech123"));

        waitFor(() -> about.findViewById(R.id.lin_contact).getVisibility() == View.VISIBLE);
        assertEquals("V-Serv v1.0", text(about, R.id.tv_versi));
        assertEquals("support@karyaservis.example.com", text(about, R.id.email));
        assertEquals("021-5550200", text(about, R.id.phone));
        assertEquals("http://www.karyaservis.example.com", text(about, R.id.website));
    }

    @Test
    public void contactStaysHiddenWithoutASuccessAndAnExpiredSessionAsksToLogInAgain() throws Exception {
        HomeActivity home = loginAndOpenHome("S001", "super123");
        JsonArray contacts = server.store().list("contacts");
        while (contacts.size() > 0) contacts.remove(0);
        AboutActivity about = openAbout(home);

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, about.findViewById(R.id.lin_contact).getVisibility());
        assertEquals("V-Serv v1.0", text(about, R.id.tv_versi));

        // Issuing a new token for this user on the server makes the token the app holds outdated,
        // so the next About screen gets the relogin dialog.
        server.store().newToken(server.store().userById("S001"));
        AboutActivity expired = openAbout(home);
        String relogin = about.getString(R.string.need_relogin);
        // The message is trimmed before it is compared, and the dialog must still be showing, so
        // the earlier dialog that has already closed cannot end the wait.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && message != null && relogin.equals(message.getText().toString().trim());
        });
        assertEquals(View.GONE, expired.findViewById(R.id.lin_contact).getVisibility());
    }
}

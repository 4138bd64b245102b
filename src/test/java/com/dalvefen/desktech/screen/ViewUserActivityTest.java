/*
 * Robolectric tests of the user screen opened for a ticket. Each test logs in, starts
 * ViewUserActivity with a user id and a ticket id, and checks what follows. The ticket's reporter
 * is shown with contact details and a location button that passes that user to
 * LiveLocationActivity. A user who is not the reporter makes the screen close with a not-found
 * toast.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.UserObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ViewUserActivityTest extends TicketAppTest {

    /**
     * The extras use the keys "user_id" and "ticketid". setup() takes the activity through create,
     * start and resume, so its load has already begun when this returns.
     */
    private ViewUserActivity open(String userId, String ticketId) {
        Intent intent = new Intent(app(), ViewUserActivity.class).putExtra("user_id", userId).putExtra("ticketid", ticketId);
        return Robolectric.buildActivity(ViewUserActivity.class, intent).setup().get();
    }

    @Test
    public void reporterShowsTheirContactAndOpensTheirPosition() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ViewUserActivity user = open("U02", "TIK2612002");
        View root = user.findViewById(R.id.toolbar).getRootView();
        // The fields are filled in after a load, so the test waits for the name and then reads the
        // other fields directly.
        waitUntil(() -> text(root, R.id.tv_name).equals("Maya Putri"));
        assertEquals("maya.putri@example.com", text(root, R.id.tv_email));
        assertEquals("082111000002", text(root, R.id.tv_phone));
        assertEquals("Active", text(root, R.id.tv_status));
        assertEquals("Toko Serba Ada", text(root, R.id.tv_company));

        user.findViewById(R.id.bt_location).performClick();
        Intent live = shadowOf(app()).getNextStartedActivity();
        assertEquals(LiveLocationActivity.class.getName(), live.getComponent().getClassName());
        UserObject reporter = live.getParcelableExtra("user");
        assertEquals("U02", reporter.getUserid());
        assertEquals("Maya Putri", reporter.getName());
    }

    @Test
    public void userWhoDidNotReportTheTicketIsNotShown() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ViewUserActivity user = open("U01", "TIK2612002");
        // Here the screen finishes itself instead of showing the user, and the toast is read only
        // once finish() has been called.
        waitUntil(user::isFinishing);
        assertEquals("User U01 not found", ShadowToast.getTextOfLatestToast());
    }
}

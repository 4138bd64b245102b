/*
 * Exercises the comment tab of the ticket detail screen against the test server's store. Opening
 * the tab must clear the unread badge, and each comment's bubble must be coloured by the sender's
 * role. Comments added to the store later must appear on a poll, and a typed message must be sent
 * as the logged-in technician. A ticket with no comments must still poll for its first one, and a
 * closed ticket hides the send bar.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import desktech.server.Store;
import desktech.server.Tickets;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TicketDetailCommentFragmentTest extends TicketAppTest {

    /**
     * The tab switch only takes effect once the main looper is idled. The returned list belongs to
     * the comment fragment then in content_frame.
     */
    private RecyclerView showComments(DetailTicketActivity detail) {
        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_detail_comment);
        shadowOf(Looper.getMainLooper()).idle();
        return detail.findViewById(R.id.recycleview);
    }

    /**
     * Reads the default colour of the row's card, which the tests compare against the two role
     * colours.
     */
    private int bubbleColor(View row) {
        return ((CardView) row.findViewById(R.id.bubble)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void commentsLoadClearTheBadgePollAndSend() throws Exception {
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity detail = openTicket("TIK2612002");
        // The badge view exists before the tab is opened, so its absence afterwards shows that
        // opening comments removed it.
        waitUntil(() -> detail.findViewById(R.id.badgeid) != null);

        RecyclerView list = showComments(detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertNull(detail.findViewById(R.id.badgeid));
        List<View> rows = rows(list);
        assertEquals("Maya Putri", text(rows.get(0), R.id.sender_text_view));
        // The client's comment in the first row uses colorPrimaryUser, and the third row, from the
        // technician side, uses colorPrimary.
        assertEquals(ContextCompat.getColor(detail, R.color.colorPrimaryUser), bubbleColor(rows.get(0)));
        assertEquals("I will check the terminal remotely after lunch", text(rows.get(1), R.id.message_text_view));
        assertEquals(ContextCompat.getColor(detail, R.color.colorPrimary), bubbleColor(rows.get(2)));

        JsonObject reply = new JsonObject();
        reply.addProperty("ticket_id", "TIK2612002");
        reply.addProperty("comment", "It is back online, thanks");
        reply.addProperty("user_id", "U02");
        reply.addProperty("user_name", "Maya Putri");
        reply.addProperty("user_role", "user");
        reply.addProperty("timeline", Tickets.now());
        // The reply is written straight into the server store, not through the app, so only a
        // later poll can bring it into the list.
        server.store().list("ticket_comments").add(reply);
        // Advancing the looper clock by three seconds lets a scheduled poll run; the wait after it
        // then sees the fourth row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("It is back online, thanks", text(rows(list).get(3), R.id.message_text_view));

        ((EditText) detail.findViewById(R.id.et_msg)).setText("Closing the ticket now");
        tap(detail.findViewById(R.id.img_send));
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // After a successful send the input field is empty. The stored comment carries the
        // sender's id under tech_id.
        assertEquals("", text(detail.findViewById(R.id.content_frame), R.id.et_msg));
        JsonObject sent = server.store().where("ticket_comments", c -> "Closing the ticket now".equals(Store.str(c, "comment"))).get(0);
        assertEquals("T001", Store.str(sent, "tech_id"));
    }

    @Test
    public void ticketWithoutCommentsPollsForTheFirst() throws Exception {
        loginAndOpenHome("T001", "tech123");
        RecyclerView list = showComments(openTicket("TIK2612004"));
        // Waiting for the loading dialog to close makes sure the first, empty load has finished
        // before a comment is added to the store.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject first = new JsonObject();
        first.addProperty("ticket_id", "TIK2612004");
        first.addProperty("comment", "Is the new printer here yet?");
        first.addProperty("user_id", "U02");
        first.addProperty("timeline", Tickets.now());
        server.store().list("ticket_comments").add(first);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void closedTicketTakesNoNewComment() throws Exception {
        loginAndOpenHome("T001", "tech123");
        DetailTicketActivity detail = openTicket("TIK2612005");
        showComments(detail);
        // For this ticket the whole send container is GONE, not just disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.cont_send).getVisibility());
    }
}

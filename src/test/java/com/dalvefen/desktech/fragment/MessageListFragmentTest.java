/*
 * Tests the messages screen opened from the home drawer: how its rows render, which chat screen
 * each row opens, and how refresh, a failed reply and a stale token are reported. Each test logs
 * in through the shared helpers, opens the list with openList and reads it through rows. rows lays
 * out the RecyclerView at a fixed size so its children exist before they are read. Between steps
 * the tests change the fake server's store or register a handler, which changes what the next
 * request returns.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.ChatActivity;
import com.dalvefen.desktech.screen.ChatClientActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import desktech.server.Reply;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessageListFragmentTest extends AppTest {

    /**
     * Returns the fragment's root view cast to RecyclerView. The wait needs both the expected
     * adapter count and the latest dialog closed, so rows are not read while a dialog is still up.
     */
    private RecyclerView openList(HomeActivity home, int rows) throws InterruptedException {
        openDrawerItem(home, R.id.nav_messages);
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> list.getAdapter().getItemCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** Each row laid out as the screen shows it, as "name" or "name (unread)". */
    static String rows(RecyclerView list) {
        // A RecyclerView only creates child views after it is measured and laid out, so the list
        // is forced to 1080 by 1920 pixels. Rows below that height would not be children and would
        // not appear in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The counter is appended only while it is visible, so a row with its counter hidden
            // shows as its bare name, like the last row asserted in the first test.
            TextView counter = list.getChildAt(i).findViewById(R.id.tv_counter);
            out.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
            if (counter.getVisibility() == View.VISIBLE) out.append(" (").append(counter.getText()).append(")");
        }
        return out.toString();
    }

    @Test
    public void inboxListsConversationsAndOpensTheirChats() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        RecyclerView list = openList(home, 4);
        // The bracketed numbers are the visible unread counters, and the order is the adapter's
        // order.
        assertEquals("Hendra Wijaya (2), Rudi Hartono (1), Bank Nusantara Support (3), Toko Serba Ada Support", rows(list));

        // Child 2 is a group conversation and child 1 a personal one, so the two clicks start
        // different screens. The group row passes clientid and clientname, the personal row passes
        // userid and username.
        list.getChildAt(2).performClick();
        Intent group = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatClientActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("C01", group.getStringExtra("clientid"));
        assertEquals("Bank Nusantara Support", group.getStringExtra("clientname"));

        list.getChildAt(1).performClick();
        Intent personal = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("M001", personal.getStringExtra("userid"));
        assertEquals("Rudi Hartono", personal.getStringExtra("username"));
    }

    @Test
    public void refreshShowsNewMessages() throws Exception {
        HomeActivity home = loginAndOpenHome("M001", "manager123");
        RecyclerView list = openList(home, 5);
        assertEquals("RS Sehat Sentosa (2), Andi Pratama, Bank Nusantara Support, Toko Serba Ada Support (2), Sri Wahyuni", rows(list));

        // Adds a new personal message to the server store from a member not yet at the top. After
        // refresh that conversation must lead the list with one unread, ahead of the row that was
        // first before.
        server.store().list("chat_messages").add(JsonParser.parseString("{\"groupid\": \"M001_S001\", \"chat_type\": \"personal\","
                + " \"member_id\": \"S001\", \"member_role\": \"super\", \"member_name\": \"Sri Wahyuni\", \"message_id\": 16,"
                + " \"message\": \"Any news?\", \"timeline\": \"2026-12-18T08:00:00.000\", \"type\": \"text\"}"));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        waitFor(() -> rows(list).startsWith("Sri Wahyuni (1), RS Sehat Sentosa (2)"));

        // With message_list_tek answering 500, a refresh shows a dialog and must leave the list
        // with no child rows rather than the previous ones.
        server.register("message_list_tek", r -> Reply.fail(500, "Inbox unavailable"));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        waitForDialogText();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void failedReplyAndExpiredSession() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // Changing the stored token makes the next request fail authentication, and the screen
        // must show the need_relogin string.
        server.store().userById("T001").addProperty("token_id", "expired");
        openDrawerItem(home, R.id.nav_messages);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());

        // The relogin dialog is dismissed before the entry is reopened, so the dialog read next is
        // the one from the failing handler.
        ShadowDialog.getLatestDialog().dismiss();
        server.register("message_list_tek", r -> Reply.fail(500, "Inbox unavailable"));
        openDrawerItem(home, R.id.nav_messages);
        // The dialog text parses as a JSON object, so the screen shows the raw reply body, and its
        // msg field carries the handler's message.
        JsonObject reply = JsonParser.parseString(waitForDialogText()).getAsJsonObject();
        assertEquals("Inbox unavailable", reply.get("msg").getAsString());
    }
}

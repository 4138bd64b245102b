/*
 * Exercises the personal chat screen against the stub server. A conversation is opened from the
 * inbox and its rows are read back as text. Messages are sent through the input field, while new
 * ones are written straight into the server store and picked up by advancing the main looper past
 * the poll delay. The static helpers are shared with the client group chat test. open is generic
 * so that subclasses of the chat screen load the same way.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.google.gson.JsonObject;

import desktech.server.Reply;
import desktech.server.StubServer;
import desktech.server.Tickets;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatActivityTest extends AppTest {

    /** Logs in, taps the inbox row of the conversation and opens the chat it starts, once loaded. */
    private ChatActivity openFromInbox(String id, String password, int row, int messages) throws Exception {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_messages);
        // The inbox fragment's root view is the RecyclerView itself, hence the cast.
        RecyclerView inbox = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Waits until the wanted row exists and no loading dialog is showing, so the tap lands on
        // loaded data.
        waitFor(() -> inbox.getAdapter().getItemCount() > row && !ShadowDialog.getLatestDialog().isShowing());
        // Rows exist as children only after a measure and layout pass, which layout forces.
        layout(inbox).getChildAt(row).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return open(ChatActivity.class, intent, messages);
    }

    <T extends ChatActivity> T open(Class<T> screen, Intent intent, int messages) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() == messages && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    static RecyclerView list(ChatActivity activity) {
        return activity.findViewById(R.id.recycleview);
    }

    static RecyclerView layout(RecyclerView list) {
        // A fixed 1080 by 4000 pass is tall enough for the few rows these tests load to all be
        // laid out, so child index i matches adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The message rows: "> " for a sent bubble, "< " for a received one, the sender, and the text or "[file]". */
    static String messages(ChatActivity activity) {
        RecyclerView list = layout(list(activity));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.message_text_view);
            // The child index is used as the adapter position, which holds because layout starts
            // at the top; view type 1001 marks a sent row.
            out.append(i == 0 ? "" : "\n").append(list.getAdapter().getItemViewType(i) == 1001 ? "> " : "< ")
                    .append(((TextView) row.findViewById(R.id.sender_text_view)).getText()).append(": ")
                    .append(text.getVisibility() == View.VISIBLE ? text.getText() : "[file]");
        }
        return out.toString();
    }

    static View row(ChatActivity activity, int position) {
        return layout(list(activity)).getChildAt(position);
    }

    static int bubbleColor(ChatActivity activity, int position) {
        // The default colour of the bubble card's background is compared with theme colours to
        // tell the senders' roles apart.
        return ((CardView) row(activity, position).findViewById(R.id.bubble)).getCardBackgroundColor().getDefaultColor();
    }

    /** Taps the first link in the message's text. */
    static void tapLink(ChatActivity activity, int position) {
        TextView text = row(activity, position).findViewById(R.id.message_text_view);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span directly; in these tests that span is a ticket tag, which
        // opens the ticket screen.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** Another member's message, as their app would have sent it a minute from now. */
    static void addMessage(StubServer server, String groupId, String memberId, String role, String name, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("groupid", groupId);
        // Group ids containing an underscore are personal pairs such as "M001_T001"; others, such
        // as "C01", are client groups.
        m.addProperty("chat_type", groupId.contains("_") ? "personal" : "group");
        m.addProperty("member_id", memberId);
        m.addProperty("member_role", role);
        m.addProperty("member_name", name);
        m.addProperty("message_id", 99);
        m.addProperty("message", text);
        // Formatted with the store's own date pattern so the new row parses like the seeded ones.
        m.addProperty("timeline", LocalDateTime.now().plusMinutes(1).format(Tickets.DATE));
        m.addProperty("type", "text");
        server.store().list("chat_messages").add(m);
    }

    /** Lets the screen's 3-second poll run. */
    static void poll() {
        // idleFor moves the paused main looper's clock ahead 3 seconds and runs every task due by
        // then, including the screen's next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_msg)).setText(text);
        activity.findViewById(R.id.img_send).performClick();
    }

    @Test
    public void personalChatLoadsSendsAndPolls() throws Exception {
        ChatActivity chat = openFromInbox("T001", "tech123", 1, 3);
        assertEquals("Rudi Hartono", chat.getSupportActionBar().getTitle());
        assertEquals("< Rudi Hartono: Please update ticket #TIK2612003 when you arrive\n"
                + "> Andi Pratama: On my way, arriving at 11\n"
                + "< Rudi Hartono: Thanks", messages(chat));
        assertEquals("2026-12-17 10:30", ((TextView) row(chat, 0).findViewById(R.id.timestamp_text_view)).getText().toString());
        // The received row from the manager is drawn in colorPrimary.
        assertEquals(ContextCompat.getColor(chat, R.color.colorPrimary), bubbleColor(chat, 0));

        tapLink(chat, 0);
        // getNextStartedActivity takes the intent recorded when the link was tapped.
        Intent ticket = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("TIK2612003", ticket.getStringExtra("ticketid"));

        send(chat, "On site now");
        // The list grows to 4 only after the send returns from the server, and the input field is
        // cleared after that.
        waitFor(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals("> Andi Pratama: On site now", messages(chat).split("\n")[3]);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());

        // Written directly into the store, so only the poll can bring it onto the screen.
        addMessage(server, "M001_T001", "M001", "tekmgr", "Rudi Hartono", "Great, call me when it works");
        poll();
        waitFor(() -> list(chat).getAdapter().getItemCount() == 5);
        assertEquals("< Rudi Hartono: Great, call me when it works", messages(chat).split("\n")[4]);
    }

    @Test
    public void clientUserMessageAndImage() throws Exception {
        ChatActivity chat = openFromInbox("T001", "tech123", 0, 2);
        assertEquals("< Hendra Wijaya: Are you coming to the branch today?\n< Hendra Wijaya: [file]", messages(chat));
        assertEquals(ContextCompat.getColor(chat, R.color.colorPrimaryUser), bubbleColor(chat, 0));

        row(chat, 1).findViewById(R.id.img).performClick();
        Intent image = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://203.0.113.10/files/chat/atm_screen.png", image.getStringExtra("data"));
    }

    @Test
    public void emptyRefusedAndFailedSendUnknownUserAndExpiredSession() throws Exception {
        ChatActivity chat = openFromInbox("T001", "tech123", 1, 3);
        // Store size before any send, used later to show that the failed send stored nothing.
        int stored = server.store().list("chat_messages").size();
        // Empty text is ignored without a dialog: the send button stays visible and the progress
        // view stays hidden.
        send(chat, "");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.img_send).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.progress).getVisibility());

        // Text made only of spaces is refused with a dialog but left in the field.
        send(chat, "   ");
        assertEquals("The message is empty", waitForDialogText());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("   ", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        addMessage(server, "M001_T001", "M001", "tekmgr", "Rudi Hartono", "Are you still there?");
        poll();
        waitFor(() -> list(chat).getAdapter().getItemCount() == 4);
        assertEquals("< Rudi Hartono: Are you still there?", messages(chat).split("\n")[3]);

        server.register("chat_add_teknisi", r -> Reply.fail(500, "Chat unavailable"));
        send(chat, "Are you there?");
        waitFor(() -> "Send msg problem...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.img_send).getVisibility());
        assertEquals("Are you there?", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        // One more than before only because of the message inserted above; the refused and failed
        // sends added none.
        assertEquals(stored + 1, server.store().list("chat_messages").size());
        // 3 seeded rows plus the polled one; the failed send adds no row.
        assertEquals(4, list(chat).getAdapter().getItemCount());

        // An unknown user id in the intent makes the load fail with a dialog naming that id.
        Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("userid", "X999")).setup();
        assertEquals("User X999 not found", waitForDialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // Nothing the user does reveals the expired token; the next poll meets the refusal and
        // raises the re-login dialog.
        server.store().userById("T001").addProperty("token_id", "expired");
        poll();
        assertEquals(chat.getString(R.string.need_relogin), waitForDialogText());
    }
}

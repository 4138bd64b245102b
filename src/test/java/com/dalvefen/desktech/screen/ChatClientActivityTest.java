/*
 * Covers the client group chat screen, reached through the chat icon in the client list, with the
 * row-reading and messaging helpers of the personal chat test. The tests check a group of several
 * members: which rows count as sent for the logged-in user, bubble colours by sender, sending and
 * polling. They also check that a ticket tag, an image and a document each open their own screen.
 * A group of a client outside the user's ones fails with a dialog.
 */
package com.dalvefen.desktech.screen;

import static com.dalvefen.desktech.screen.ChatActivityTest.addMessage;
import static com.dalvefen.desktech.screen.ChatActivityTest.bubbleColor;
import static com.dalvefen.desktech.screen.ChatActivityTest.layout;
import static com.dalvefen.desktech.screen.ChatActivityTest.list;
import static com.dalvefen.desktech.screen.ChatActivityTest.messages;
import static com.dalvefen.desktech.screen.ChatActivityTest.poll;
import static com.dalvefen.desktech.screen.ChatActivityTest.row;
import static com.dalvefen.desktech.screen.ChatActivityTest.send;
import static com.dalvefen.desktech.screen.ChatActivityTest.tapLink;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatClientActivityTest extends AppTest {

    /** Logs in, opens the client list from the drawer and taps the chat icon of the client's row. */
    private ChatClientActivity openFromClients(String id, String password, int row, int messages) throws Exception {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_clients);
        // The client list fragment's root view is the RecyclerView itself.
        RecyclerView clients = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> clients.getAdapter().getItemCount() > row && !ShadowDialog.getLatestDialog().isShowing());
        // Taps the chat icon inside the row, not the row itself.
        layout(clients).getChildAt(row).findViewById(R.id.ic_chat).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals(ChatClientActivity.class.getName(), intent.getComponent().getClassName());
        ChatClientActivity chat = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
        waitFor(() -> list(chat).getAdapter().getItemCount() == messages && !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    @Test
    public void groupChatOfSeveralMembersLoadsSendsAndPolls() throws Exception {
        ChatClientActivity chat = openFromClients("T001", "tech123", 0, 5);
        assertEquals("Bank Nusantara Support", chat.getSupportActionBar().getTitle());
        assertEquals("< Hendra Wijaya: Good morning, the lobby ATM rejects cards again, see #TIK2612001\n"
                + "> Andi Pratama: Noted, I will visit the branch this afternoon\n"
                + "< Hendra Wijaya: [file]\n"
                + "< Rudi Hartono: Andi, please bring a spare card reader\n"
                + "< Rudi Hartono: [file]", messages(chat));
        // Row 0 comes from a client user and row 3 from a manager, and the two bubbles get
        // different theme colours.
        assertEquals(ContextCompat.getColor(chat, R.color.colorPrimaryUser), bubbleColor(chat, 0));
        assertEquals(ContextCompat.getColor(chat, R.color.colorPrimary), bubbleColor(chat, 3));

        send(chat, "Spare reader packed");
        waitFor(() -> list(chat).getAdapter().getItemCount() == 6);
        assertEquals("> Andi Pratama: Spare reader packed", messages(chat).split("\n")[5]);
        // Index 15 holds the new message only if the store held 15 messages before the send, so
        // changing the seed data moves this index.
        JsonObject sent = server.store().list("chat_messages").get(15).getAsJsonObject();
        // Joining group id, member id and text checks all three fields in one assertion.
        assertEquals("C01 T001 Spare reader packed", sent.get("groupid").getAsString() + " "
                + sent.get("member_id").getAsString() + " " + sent.get("message").getAsString());

        // "C01" has no underscore, so addMessage marks this message as a group chat message.
        addMessage(server, "C01", "U01", "user", "Hendra Wijaya", "Thank you, see you at 2");
        poll();
        waitFor(() -> list(chat).getAdapter().getItemCount() == 7);
        assertEquals("< Hendra Wijaya: Thank you, see you at 2", messages(chat).split("\n")[6]);
    }

    @Test
    public void ticketTagImageAndDocumentOpenTheirScreens() throws Exception {
        ChatClientActivity chat = openFromClients("M001", "manager123", 0, 5);
        // Logged in as the manager, the same row now reads as sent, since the sent marker follows
        // the current user.
        assertEquals("> Rudi Hartono: Andi, please bring a spare card reader", messages(chat).split("\n")[3]);

        tapLink(chat, 0);
        Intent ticket = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("TIK2612001", ticket.getStringExtra("ticketid"));

        row(chat, 2).findViewById(R.id.img).performClick();
        Intent image = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://203.0.113.10/files/chat/atm_screen.png", image.getStringExtra("data"));

        // The file in row 4 is not an image, so it opens through an ACTION_VIEW intent carrying
        // the file's URL instead of the image viewer.
        row(chat, 4).findViewById(R.id.img).performClick();
        Intent document = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("http://203.0.113.10/files/chat/atm_checklist.txt", document.getDataString());
    }

    @Test
    public void groupOfAnotherClientIsRefused() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Built directly with extras naming a client outside the technician's clients.
        Robolectric.buildActivity(ChatClientActivity.class, new Intent(app(), ChatClientActivity.class)
                .putExtra("clientid", "C03").putExtra("clientname", "RS Sehat Sentosa")).setup();
        assertEquals("Client group C03 not found", waitForDialogText());
    }
}

/*
 * Tests the client list opened from the navigation drawer. openList opens it and waits until the
 * adapter holds the expected number of rows and the loading dialog has closed. rows lays the list
 * out on a 1080×1920 frame and reads each visible row as "name <id text>". The tests cover the
 * toolbar sort toggle and its icon, which clients each role sees, the extras of row and chat-icon
 * taps, and the dialogs for an expired session and a failed reply.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.ChatClientActivity;
import com.dalvefen.desktech.screen.ClientActivity;

import desktech.server.Reply;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClientListFragmentTest extends AppTest {

    private RecyclerView openList(HomeActivity home, int rows) throws InterruptedException {
        openDrawerItem(home, R.id.nav_clients);
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Both conditions must hold, because the row count can already match while the loading
        // dialog is still open.
        waitFor(() -> list.getAdapter().getItemCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** Each row laid out as the screen shows it, as "name <email>". */
    private static String rows(RecyclerView list) {
        // A RecyclerView creates its child views only through measure and layout. With a height of
        // 1920, only the rows that fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The R.id.id text is the client's email, shown between the angle brackets.
            out.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.name)).getText())
                    .append(" <").append(((TextView) row.findViewById(R.id.id)).getText()).append(">");
        }
        return out.toString();
    }

    private int sortIcon(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The icon is compared by the resource it was created from, which tells ascending from
        // descending.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_sort).getIcon()).getCreatedFromResId();
    }

    @Test
    public void listsTheClientsAndTogglesTheSort() throws Exception {
        // The supervisor sees three clients, sorted by name in ascending order at first.
        HomeActivity home = loginAndOpenHome("S001", "super123");
        RecyclerView list = openList(home, 3);
        assertEquals("Bank Nusantara <it@banknusantara.example.com>, RS Sehat Sentosa <it@rssehatsentosa.example.com>,"
                + " Toko Serba Ada <admin@tokoserbaada.example.com>", rows(list));
        assertEquals(R.drawable.ic_sort_ascending, sortIcon(home));

        // Each click on the sort item reverses the order and swaps the icon.
        shadowOf(home).clickMenuItem(R.id.action_sort);
        waitFor(() -> rows(list).startsWith("Toko Serba Ada"));
        assertEquals("Toko Serba Ada <admin@tokoserbaada.example.com>, RS Sehat Sentosa <it@rssehatsentosa.example.com>,"
                + " Bank Nusantara <it@banknusantara.example.com>", rows(list));
        assertEquals(R.drawable.ic_sort_decending, sortIcon(home));

        // After the next reload fails, an error dialog shows and the list ends up with no rows.
        server.register("client_list", r -> Reply.fail(503, "Client list unavailable"));
        shadowOf(home).clickMenuItem(R.id.action_sort);
        waitForDialogText();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void rowOpensTheClientAndTheChatIconItsGroupChat() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // The technician sees only two clients, C01 and C02.
        RecyclerView list = openList(home, 2);
        assertEquals("Bank Nusantara <it@banknusantara.example.com>, Toko Serba Ada <admin@tokoserbaada.example.com>", rows(list));

        // Row 1 is client C02. Its tap starts ClientActivity with the client id and the client's
        // name plus " Support" as the chat name.
        list.getChildAt(1).performClick();
        Intent client = shadowOf(app()).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), client.getComponent().getClassName());
        assertEquals("C02", client.getStringExtra("clientid"));
        assertEquals("Toko Serba Ada Support", client.getStringExtra("client_chat_name"));

        // The chat icon in row 0 opens the group chat of C01, passing the same " Support" name
        // under "clientname".
        list.getChildAt(0).findViewById(R.id.ic_chat).performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatClientActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("C01", chat.getStringExtra("clientid"));
        assertEquals("Bank Nusantara Support", chat.getStringExtra("clientname"));
    }

    @Test
    public void expiredSessionAndFailedReply() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // A token the server does not hold makes the next request come back as an expired session,
        // which asks the user to log in again.
        server.store().userById("T001").addProperty("token_id", "expired");
        openDrawerItem(home, R.id.nav_clients);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());

        // Dismissed so that waitForDialogText waits for the next dialog rather than reading this
        // one.
        ShadowDialog.getLatestDialog().dismiss();
        server.register("client_list", r -> Reply.fail(503, "Client list unavailable"));
        openDrawerItem(home, R.id.nav_clients);
        // The failed reply's raw JSON body is shown as the dialog message.
        assertEquals("{\"status\":\"Failed\",\"msg\":\"Client list unavailable\"}", waitForDialogText());
    }
}

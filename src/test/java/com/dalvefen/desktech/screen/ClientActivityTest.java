/*
 * Opens the client detail screen directly with a client id and checks what each role sees.
 * Services and open ticket counts differ between a technician and a supervisor. A client outside
 * the technician's services ends the screen with a toast, and the chat button starts the group
 * chat with the client's id and group name.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClientActivityTest extends TicketAppTest {

    private View open(String clientId) throws InterruptedException {
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class,
                new Intent(app(), ClientActivity.class).putExtra("clientid", clientId)).setup().get();
        // The wait ends when the open ticket count is filled in, or when the screen finishes,
        // which is how a refused client ends; the root view is returned so text can find fields by
        // id.
        waitUntil(() -> !text(client.findViewById(R.id.toolbar).getRootView(), R.id.tv_open_tickets).isEmpty() || client.isFinishing());
        return client.findViewById(R.id.toolbar).getRootView();
    }

    @Test
    public void clientShowsItsServicesContactsAndOpenTicketsForTheRole() throws Exception {
        loginAndOpenHome("T001", "tech123");
        View client = open("C01");
        assertEquals("Bank Nusantara", text(client, R.id.tv_name));
        assertEquals("ATM Maintenance", text(client, R.id.tv_services));
        assertEquals("Hendra Wijaya (082111000001)", text(client, R.id.tv_contacts));
        // The technician counts 2 open tickets for this client; the supervisor below counts 3 and
        // sees a second service.
        assertEquals("2", text(client, R.id.tv_open_tickets));

        // Logging in again in the same test switches the session to the supervisor role before
        // reopening the same client.
        loginAndOpenHome("S001", "super123");
        client = open("C01");
        assertEquals("ATM Maintenance, CCTV Maintenance", text(client, R.id.tv_services));
        assertEquals("3", text(client, R.id.tv_open_tickets));
    }

    @Test
    public void clientOutsideTheTechniciansServicesIsNotShown() throws Exception {
        loginAndOpenHome("T001", "tech123");
        open("C03");
        // The refused client shows a toast naming the id, and the screen finishes without filling
        // the fields.
        assertEquals("Client C03 not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatOpensTheClientsGroupChat() throws Exception {
        loginAndOpenHome("T001", "tech123");
        open("C01").findViewById(R.id.bt_chat).performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatClientActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("C01", chat.getStringExtra("clientid"));
        assertEquals("Bank Nusantara Support", chat.getStringExtra("clientname"));
    }
}

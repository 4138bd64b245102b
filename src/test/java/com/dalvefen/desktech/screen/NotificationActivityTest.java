/*
 * Robolectric tests of where a tapped push notification takes the user. tapPush builds the push
 * with the messaging service test's helpers, starts NotificationActivity from the second tap
 * intent, returns the screen it then starts, and checks that it finished itself. Depending on the
 * push fields, the tests expect a ticket detail, a group or personal chat, a service screen, Home,
 * the loading screen or the login screen. Chat, ticket and service screens are then opened from
 * the returned intent to confirm that its extras load the right data.
 */
package com.dalvefen.desktech.screen;

import static com.dalvefen.desktech.firebase.MyFirebaseMessagingServiceTest.push;
import static com.dalvefen.desktech.firebase.MyFirebaseMessagingServiceTest.tapIntents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.utils.CommonUtils;

import desktech.server.Reply;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationActivityTest extends TicketAppTest {

    /** Taps the notification of the push (key, value, ...) and returns the screen that NotificationActivity starts. */
    private Intent tapPush(String... data) throws Exception {
        // Push data go in as alternating keys and values, for example "ticketid", then the id.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tapIntents(push(data))[1]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a maintenance notice opens its screen after 300 ms
        Intent started = waitForStartedActivity();
        // The extra 200 ms of idling lets the screen finish itself before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        return started;
    }

    /** Opens the chat screen the notification started and counts the messages it loads. */
    private int chatMessages(Class<? extends ChatActivity> screen, Intent intent) throws InterruptedException {
        ActivityController<? extends ChatActivity> chat = Robolectric.buildActivity(screen, intent).setup();
        RecyclerView list = chat.get().findViewById(R.id.recycleview);
        // Messages load asynchronously, so the count is read only once the adapter holds at least
        // one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        chat.pause().stop(); // stops its polling
        return list.getAdapter().getItemCount();
    }

    /**
     * Compares the started component's class name with the expected screen class.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void ticketNotificationOpensTheTicket() throws Exception {
        loginAndOpenHome("M001", "manager123");
        Intent detail = tapPush("ticketid", "TIK2612001", "title", "New ticket", "desc", "Card reader rejects every card");

        assertOpens(DetailTicketActivity.class, detail);
        // The ticket parcel carries the id from the push, and caller is set to "notif".
        assertEquals("TIK2612001", detail.<TicketObject>getParcelableExtra("ticket").getTicketid());
        assertEquals("notif", detail.getStringExtra("caller"));
        DetailTicketActivity screen = Robolectric.buildActivity(DetailTicketActivity.class, detail).setup().get();
        // The detail screen fills its content later, so the test waits until the ticket id view
        // exists.
        waitUntil(() -> screen.findViewById(R.id.tv_ticketid) != null);
        assertEquals("TIK2612001", text(screen.findViewById(R.id.content_frame), R.id.tv_ticketid));
    }

    @Test
    public void chatMaintenanceAndOtherTypesOpenTheirScreens() throws Exception {
        loginAndOpenHome("T001", "tech123");
        Intent group = tapPush("type", "msggroup", "id", "C01", "name", "Bank Nusantara", "title", "Bank Nusantara", "desc", "Hello");
        assertOpens(ChatClientActivity.class, group);
        // A group chat gets clientid and clientname, taken from the push's id and name.
        assertEquals("C01 Bank Nusantara", group.getStringExtra("clientid") + " " + group.getStringExtra("clientname"));
        assertEquals(5, chatMessages(ChatClientActivity.class, group)); // the client's group chat

        Intent personal = tapPush("type", "msgpersonal", "id", "M001", "name", "Rudi Hartono", "title", "Rudi Hartono", "desc", "Hi");
        assertOpens(ChatActivity.class, personal);
        // A personal chat gets userid and username, taken from the push's id and name.
        assertEquals("M001 Rudi Hartono", personal.getStringExtra("userid") + " " + personal.getStringExtra("username"));
        assertEquals(3, chatMessages(ChatActivity.class, personal)); // the chat with M001

        // A maintenance push maps id to serviceid and cs_id to contractid, and sets from to
        // "notif".
        Intent service = tapPush("type", "mntremain", "id", "SV01", "cs_id", "CS01", "title", "Maintenance due", "desc", "2 visits left");
        assertOpens(ServiceActivity.class, service);
        assertEquals("SV01 CS01 notif", service.getStringExtra("serviceid") + " " + service.getStringExtra("contractid")
                + " " + service.getStringExtra("from"));
        ServiceActivity serviceScreen = Robolectric.buildActivity(ServiceActivity.class, service).setup().get();
        // The contract number appears only after the service loads from the server, hence the
        // wait.
        waitUntil(() -> text(serviceScreen.getWindow().getDecorView(), R.id.tv_contract_no).equals("CTR-BN-2026"));
        serviceScreen.onBackPressed(); // opened from a notification: back goes to the start screen
        assertOpens(LoadingActivity.class, waitForStartedActivity());

        // Any other type is a ticket.
        Intent ticket = tapPush("type", "ticket", "ticketid", "TIK2612001", "title", "Ticket updated", "desc", "Assigned");
        assertOpens(DetailTicketActivity.class, ticket);
        assertEquals("TIK2612001", ticket.<TicketObject>getParcelableExtra("ticket").getTicketid());
    }

    @Test
    public void ticketThatDoesNotLoadOpensTheStartScreens() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Another technician's ticket: the reply has no ticket.
        assertOpens(HomeActivity.class, tapPush("ticketid", "TIK2612008", "title", "New ticket", "desc", "-"));

        // When the ticket request fails, the route falls back to the loading screen, whereas a
        // successful reply without a ticket leads to Home.
        server.register("viewticketdetail_teknisi", r -> Reply.fail(500, "Server error"));
        assertOpens(LoadingActivity.class, tapPush("ticketid", "TIK2612001", "title", "New ticket", "desc", "-"));

        // With no saved user, the same tap leads to the login screen.
        CommonUtils.saveUser(app(), null); // logged out
        assertOpens(LoginActivity.class, tapPush("ticketid", "TIK2612001", "title", "New ticket", "desc", "-"));
    }
}

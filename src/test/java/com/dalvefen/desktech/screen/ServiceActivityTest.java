/*
 * Robolectric tests for the service screen, which shows a contract's service and its maintenance
 * counter. open waits until the remaining-count view is filled. The counter is then changed with
 * the add and remove buttons and checked in the store's contract record, whose remaining count can
 * range from 0 up to the maintenance total. Other tests cover the ticket links in the history,
 * going back after opening from a notification, and a service the technician doesn't have.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import desktech.server.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceActivityTest extends TicketAppTest {

    private ServiceActivity open(Intent intent) throws InterruptedException {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        waitUntil(() -> !text(service.findViewById(R.id.container), R.id.tv_remain).isEmpty());
        return service;
    }

    private JsonObject contract() {
        return server.store().find("contracts", "contract_service_id", "CS01");
    }

    @Test
    public void serviceShowsItsContractAndKeepsTheMaintenanceCounterInRange() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Opened with a ticketid instead of a contractid; the screen still finds the service's
        // contract CS01.
        ServiceActivity service = open(new Intent(app(), ServiceActivity.class).putExtra("serviceid", "SV01").putExtra("ticketid", "TIK2612001"));
        assertEquals("ATM Maintenance", text(service.findViewById(R.id.container), R.id.tv_name));
        assertEquals("12x", text(service.findViewById(R.id.container), R.id.tv_maintenance));
        assertEquals("2", text(service.findViewById(R.id.container), R.id.tv_remain));

        // Each remove lowers maintenance_remain on the server: 2 to 1, then 1 to 0; a third remove
        // at 0 shows the minimum alert instead.
        tap(service.findViewById(R.id.iv_remove));
        waitUntil(() -> contract().get("maintenance_remain").getAsInt() == 1);
        tap(service.findViewById(R.id.iv_remove));
        waitUntil(() -> contract().get("maintenance_remain").getAsInt() == 0);
        tap(service.findViewById(R.id.iv_remove));
        assertEquals("You are reach the minimum maintenance value", dialogText());

        // 12 equals the "12x" maintenance total, so adding here must show the maximum alert and
        // leave the store at 12.
        contract().addProperty("maintenance_remain", 12);
        shadowOf(service).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> text(service.findViewById(R.id.container), R.id.tv_remain).equals("12"));
        tap(service.findViewById(R.id.iv_add));
        assertEquals("You are reach the maximum maintenance value", dialogText());
        assertEquals(12, contract().get("maintenance_remain").getAsInt());

        // Replacing the endpoint's reply with null counts shows that the screen renders missing
        // values as "0x" and "0".
        server.register("viewservice_teknisi", r -> Reply.success("", JsonParser.parseString("[{\"maintenance\": null, \"maintenance_remain\": null}]")));
        shadowOf(service).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> !text(service.findViewById(R.id.container), R.id.tv_remain).equals("12"));
        assertEquals("0x 0", text(service.findViewById(R.id.container), R.id.tv_maintenance) + " " + text(service.findViewById(R.id.container), R.id.tv_remain));
    }

    @Test
    public void ticketTagInTheHistoryOpensTheTicket() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ServiceActivity service = open(new Intent(app(), ServiceActivity.class).putExtra("serviceid", "SV01").putExtra("contractid", "CS01"));
        // The history text holds clickable spans for tickets; clicking the first one starts
        // DetailTicketActivity with a "TIK" ticket id.
        TextView history = service.findViewById(R.id.tv_desc);
        ((Spanned) history.getText()).getSpans(0, history.getText().length(), ClickableSpan.class)[0].onClick(history);

        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("ticketid").startsWith("TIK"));
    }

    @Test
    public void openedFromANotificationBackReturnsToTheStartScreen() throws Exception {
        loginAndOpenHome("T001", "tech123");
        ServiceActivity service = open(new Intent(app(), ServiceActivity.class).putExtra("serviceid", "SV01")
                .putExtra("contractid", "CS01").putExtra("from", "notif"));
        // With "from" set to "notif", back starts LoadingActivity instead of only closing the
        // screen.
        service.onBackPressed();
        assertEquals(LoadingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceOutsideTheTechniciansServicesSaysSo() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // SV03 is not among T001's services, so loading it ends in a "not found" alert that names
        // the id.
        Robolectric.buildActivity(ServiceActivity.class, new Intent(app(), ServiceActivity.class).putExtra("serviceid", "SV03")).setup();
        assertEquals("Service SV03 not found", dialogText());
    }
}

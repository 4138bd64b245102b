package com.dalvefen.desktech;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the ticket screens' tests: they post delayed work (loads after 200 ms, comment polls every 3 s). */
public abstract class TicketAppTest extends AppTest {

    /** Runs the main looper, its clock moving on, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Opens a ticket's detail screen and waits for its Detail tab. */
    protected com.dalvefen.desktech.screen.DetailTicketActivity openTicket(String ticketId) throws InterruptedException {
        android.content.Intent intent = new android.content.Intent(app(), com.dalvefen.desktech.screen.DetailTicketActivity.class).putExtra("ticketid", ticketId);
        com.dalvefen.desktech.screen.DetailTicketActivity detail =
                org.robolectric.Robolectric.buildActivity(com.dalvefen.desktech.screen.DetailTicketActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(com.dalvefen.desktech.R.id.tv_ticketid) != null);
        return detail;
    }

    /** The ticket as the app holds it, made from the server's ticket JSON. */
    protected com.dalvefen.desktech.object.TicketObject ticketObject(String ticketId) throws org.json.JSONException {
        com.google.gson.JsonObject json = desktech.server.Tickets.toJson(server.store(), server.store().find("tickets", "ticket_id", ticketId));
        return com.dalvefen.desktech.utils.CommonUtils.ticketFromJson(savedUser(), new org.json.JSONObject(json.toString()));
    }

    /** The resumed fragment of this class among the home screen's tabs. */
    protected <T extends Fragment> T shownTab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        return null;
    }

    /** The rows a list shows, laid out. */
    protected List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The shown row of this ticket. */
    protected View row(RecyclerView list, String ticketId) {
        for (View row : rows(list)) if (text(row, com.dalvefen.desktech.R.id.ticket_id).equals(ticketId)) return row;
        throw new AssertionError("no row " + ticketId);
    }

    /** Taps a view and lets the click settle (ButterKnife takes one click per main-loop turn). */
    protected void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what opens the date picker, then takes today and now in it and in the time picker after it. */
    protected void pickNow(View trigger) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        tap(trigger);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE));
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Presses the positive button of the dialog shown last (the app's confirmations). */
    protected void confirm() {
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the next dialog shown, the clock moving on meanwhile. */
    protected String dialogText() throws InterruptedException {
        String[] text = new String[1];
        waitUntil(() -> !(text[0] = shownDialogMessage()).isEmpty());
        return text[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

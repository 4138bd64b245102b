package com.dalvefen.desktech;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.google.gson.JsonObject;

import desktech.server.Tickets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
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
    protected DetailTicketActivity openTicket(String ticketId) throws InterruptedException {
        Intent intent = new Intent(app(), DetailTicketActivity.class).putExtra("ticketid", ticketId);
        DetailTicketActivity detail = Robolectric.buildActivity(DetailTicketActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.tv_ticketid) != null);
        return detail;
    }

    /** The ticket as the app holds it, made from the server's ticket JSON. */
    protected TicketObject ticketObject(String ticketId) throws JSONException {
        JsonObject json = Tickets.toJson(server.store(), server.store().find("tickets", "ticket_id", ticketId));
        return CommonUtils.ticketFromJson(savedUser(), new JSONObject(json.toString()));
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
        for (View row : rows(list)) if (text(row, R.id.ticket_id).equals(ticketId)) return row;
        throw new AssertionError("no row " + ticketId);
    }

    /** Taps a view and lets the click settle (ButterKnife takes one click per main-loop turn). */
    protected void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what opens the date picker, then takes today and now in it and in the time picker after it. */
    protected void pickNow(View trigger) {
        Calendar now = Calendar.getInstance();
        tap(trigger);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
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

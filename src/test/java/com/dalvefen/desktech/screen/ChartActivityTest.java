/*
 * Drives the statistics screen end to end under Robolectric against the stub server. Each test
 * logs in through the home screen, opens the screen from the drawer and narrows the date range
 * with the real date picker. It then polls the pie charts until their slices match the seeded
 * tickets. slices turns a chart's data set into a comparable string, and waitForSlices retries it
 * until it matches. pickDate, pickSeedMonths and slices are static so the total chart test can
 * reuse them.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;

import desktech.server.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChartActivityTest extends AppTest {
    /**
     * Chart ids and their empty-text ids are paired by index, so both arrays must keep the same
     * order and length; the loops read EMPTIES[i] alongside PIES[i].
     */
    static final int[] PIES = {R.id.pie_status, R.id.pie_priority, R.id.pie_resolution, R.id.pie_overdue,
            R.id.pie_progress, R.id.pie_response};
    static final int[] EMPTIES = {R.id.empty_status, R.id.empty_priority, R.id.empty_resolution, R.id.empty_overdue,
            R.id.empty_progress, R.id.empty_response};

    /** Logs in, picks the drawer entry and opens the screen it starts, once its filters are loaded. */
    private ChartActivity openStatistics(String id, String password) throws Exception {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_chart);
        Intent intent = waitForStartedActivity();
        // Robolectric records the started intent without creating the activity, so the test checks
        // its target and then builds the screen from that intent itself.
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        // The scroll view becomes visible only once the filter data has arrived; the failed-reply
        // test relies on it staying invisible when that load fails.
        waitFor(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Picks a date in the picker that the date field opens, as a user does. */
    static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Drains pending main-looper work first so any earlier reload and the field's click
        // handling have run before the picker is opened.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(field).performClick();
        // The picker is expected to be the newest dialog; any other dialog shown on top would make
        // this cast fail.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Confirming through the positive button runs the screen's own date listener, as a tap
        // would, instead of writing the field's text directly.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the listener start its reload before the caller begins waiting on the
        // charts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** November and December 2026, the months of the seeded tickets. */
    static void pickSeedMonths(Activity activity) {
        // Months are zero-based as in DatePicker, so 10 and 11 are the last two months of the
        // year.
        pickDate(activity, R.id.date_start, 2026, 10, 1);
        pickDate(activity, R.id.date_end, 2026, 11, 31);
    }

    /** The chart's slices as "LABEL=value, ...", or null before it has data. */
    static String slices(Activity activity, int pie) {
        PieChart chart = activity.findViewById(pie);
        // A hidden chart counts as having no data, so a range that switched to the empty text is
        // never read from stale entries left on the chart.
        if (chart.getData() == null || chart.getVisibility() != View.VISIBLE) return null;
        PieDataSet set = chart.getData().getDataSet();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            // Values are cast to int, so a fractional entry would be truncated; entries join as,
            // for example, "HIGH=3, MEDIUM=3".
            out.append(i == 0 ? "" : ", ").append(e.getLabel()).append('=').append((int) e.getValue());
        }
        return out.toString();
    }

    private void waitForSlices(Activity activity, int pie, String expected) throws InterruptedException {
        // A one-element array lets the lambda record the last string it read while staying
        // effectively final.
        String[] seen = new String[1];
        try {
            waitFor(() -> expected.equals(seen[0] = slices(activity, pie)));
        } catch (AssertionError e) {
            // Rethrows with the last reading so a timeout shows what the chart actually held.
            throw new AssertionError("expected " + expected + " but the chart holds " + seen[0]);
        }
    }

    private String description(Activity activity, int pie) {
        return ((PieChart) activity.findViewById(pie)).getDescription().getText();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the name, then taps the one suggestion left. */
    private void choose(AutoCompleteTextView field, String name) throws InterruptedException {
        field.setText(name);
        // Waits for the adapter's filtering to leave exactly the typed name; tapping earlier would
        // pick whatever suggestion an older filter left at position 0.
        waitFor(() -> field.getAdapter().getCount() == 1 && field.getAdapter().getItem(0).toString().equals(name));
        // The dropdown popup is never shown in this test, so a throwaway ListView on the same
        // adapter serves as the parent passed when the click listener is called directly for
        // position 0.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    @Test
    public void statisticsLoadOnOpeningAndCountTheTechniciansTickets() throws Exception {
        ChartActivity activity = openStatistics("T001", "tech123");

        // The charts load for the default range without any other step (a technician has no technician filter).
        assertEquals(View.GONE, activity.findViewById(R.id.cont_user).getVisibility());
        // Each chart settles either with slices or with its empty text, in whatever order the
        // replies arrive, so both outcomes end the wait.
        for (int i = 0; i < PIES.length; i++) {
            int pie = PIES[i], empty = EMPTIES[i];
            waitFor(() -> slices(activity, pie) != null || shown(activity, empty));
        }
        assertEquals("ALL", ((TextView) activity.findViewById(R.id.client_autocomplete)).getText().toString());

        // T001's problem-type tickets of Nov-Dec 2026: 6 of the 7 they have in that range.
        pickSeedMonths(activity);
        waitForSlices(activity, R.id.pie_status, "NEW=1, IN PROGRESS=2, CLOSED=2, CANCELED=1");
        // 6 of the technician's 7 tickets in range: 6/7 is about 85.7%, shown rounded as 86%.
        assertEquals("6 (86%)", description(activity, R.id.pie_status));
        waitForSlices(activity, R.id.pie_priority, "HIGH=3, MEDIUM=3");
        waitForSlices(activity, R.id.pie_resolution, "< 8 HOUR=2, NOT FINISH=4");
        waitForSlices(activity, R.id.pie_progress, "ASSIGNED=1, FOLLOW UP=2, REJECTED=1, SOLVED PENDING=2");
        waitForSlices(activity, R.id.pie_response, "< 1 HOUR=3, < 8 HOUR=3");
        waitForSlices(activity, R.id.pie_overdue, "OVERDUE=4, NORMAL=2");
        assertEquals("Client Assessment: 50% finished on time\nGrade: C",
                ((TextView) activity.findViewById(R.id.tv_ass)).getText().toString());
        assertTrue(shown(activity, R.id.ass));
    }

    @Test
    public void clientServiceProblemAndTypeFiltersNarrowTheCounts() throws Exception {
        ChartActivity activity = openStatistics("T001", "tech123");
        pickSeedMonths(activity);
        waitForSlices(activity, R.id.pie_status, "NEW=1, IN PROGRESS=2, CLOSED=2, CANCELED=1");

        choose(activity.findViewById(R.id.client_autocomplete), "Toko Serba Ada");
        waitForSlices(activity, R.id.pie_status, "IN PROGRESS=1, CANCELED=1");
        // 2/7 is about 28.6%, shown as 29%; the share keeps 7 as its base while the client filter
        // narrows the count.
        assertEquals("2 (29%)", description(activity, R.id.pie_status));

        choose(activity.findViewById(R.id.client_autocomplete), "Bank Nusantara");
        // Service and problem choices apply on top of the chosen client, so each choice narrows
        // the status slices further.
        choose(activity.findViewById(R.id.service_autocomplete), "ATM Maintenance");
        waitForSlices(activity, R.id.pie_status, "NEW=1, IN PROGRESS=1, CLOSED=2");
        choose(activity.findViewById(R.id.problem_autocomplete), "Card reader error");
        waitForSlices(activity, R.id.pie_status, "NEW=1, CLOSED=1");

        // Clearing the client drops the service and problem too.
        activity.findViewById(R.id.clear_vendor).performClick();
        waitForSlices(activity, R.id.pie_status, "NEW=1, IN PROGRESS=2, CLOSED=2, CANCELED=1");

        // The other problem type: the printer replacement request.
        activity.findViewById(R.id.rb_problem2).performClick();
        waitForSlices(activity, R.id.pie_status, "IN PROGRESS=1");
        // 1/7 is about 14.3%, shown as 14%.
        assertEquals("1 (14%)", description(activity, R.id.pie_status));
        waitForSlices(activity, R.id.pie_priority, "LOW=1");
    }

    @Test
    public void managerFiltersByTechnician() throws Exception {
        ChartActivity activity = openStatistics("M001", "manager123");
        assertTrue(shown(activity, R.id.cont_user));
        Spinner technicians = activity.findViewById(R.id.spin_user);
        assertEquals(5, technicians.getCount());
        pickSeedMonths(activity);
        // Every problem-type ticket of the manager's vendor.
        waitForSlices(activity, R.id.pie_status, "NEW=2, IN PROGRESS=4, CLOSED=2, CANCELED=1");

        for (int i = 0; i < technicians.getCount(); i++)
            if (technicians.getItemAtPosition(i).toString().equals("Andi Pratama")) technicians.setSelection(i);
        waitForSlices(activity, R.id.pie_status, "NEW=1, IN PROGRESS=2, CLOSED=2, CANCELED=1");
        // 6/11 is about 54.5%, shown as 55%, so the base here is 11, not the 7 seen when the
        // technician opens the screen.
        assertEquals("6 (55%)", description(activity, R.id.pie_status));
    }

    @Test
    public void tappedSliceShowsItsLabelAndValue() throws Exception {
        ChartActivity activity = openStatistics("S001", "super123");
        pickSeedMonths(activity);
        // The supervisor sees every ticket: 3 new of the 10 problem-type ones.
        waitForSlices(activity, R.id.pie_status, "NEW=3, IN PROGRESS=4, CLOSED=2, CANCELED=1");

        PieChart chart = activity.findViewById(R.id.pie_status);
        MPPointF center = chart.getCenterCircleBox();
        // The middle of the first slice, which starts at 3 o'clock (the screen's rotation angle 0).
        double angle = Math.toRadians(360f * 3 / 10 / 2);
        // Going half the radius out along that angle lands inside the slice; screen y grows
        // downward, so positive angles turn clockwise.
        float x = center.x + (float) Math.cos(angle) * chart.getRadius() / 2;
        float y = center.y + (float) Math.sin(angle) * chart.getRadius() / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, register as a tap that selects the
        // slice under it.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals("NEW : 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodWithoutTicketsShowsTheEmptyTexts() throws Exception {
        ChartActivity activity = openStatistics("T001", "tech123");
        pickDate(activity, R.id.date_start, 2025, 0, 1);
        pickDate(activity, R.id.date_end, 2025, 0, 31);

        for (int i = 0; i < PIES.length; i++) {
            int empty = EMPTIES[i];
            waitFor(() -> shown(activity, empty));
            // Each chart is hidden while its empty text shows, so the two are never visible
            // together.
            assertEquals(View.GONE, activity.findViewById(PIES[i]).getVisibility());
        }
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndFailedReplyLeavesTheScreenBlank() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // Overwriting the stored token means the token the app holds no longer matches, which the
        // server treats like a login elsewhere.
        server.store().userById("T001").addProperty("token_id", "replaced-by-another-login");
        openDrawerItem(home, R.id.nav_chart);
        ChartActivity expired = Robolectric.buildActivity(ChartActivity.class, waitForStartedActivity()).setup().get();
        assertEquals(expired.getString(R.string.need_relogin), waitForDialogText());

        // From here on the init endpoint answers 500, so the second opening gets a failed reply.
        server.register("chart_init_teknisi", r -> Reply.fail(500, "Server down"));
        openDrawerItem(home, R.id.nav_chart);
        ChartActivity failed = Robolectric.buildActivity(ChartActivity.class, waitForStartedActivity()).setup().get();
        // Waits for the loading dialog to close, then checks that the content was never made
        // visible.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.scrollView).getVisibility());
    }
}

/*
 * Checks the status total chart screen using the helpers shared from the statistics test: open it
 * from the drawer, pick a range, then wait for the progress view to hide and the slices to match.
 * A second test covers an empty range and an expired session on the same open screen.
 */
package com.dalvefen.desktech.screen;

import static com.dalvefen.desktech.screen.ChartActivityTest.pickDate;
import static com.dalvefen.desktech.screen.ChartActivityTest.pickSeedMonths;
import static com.dalvefen.desktech.screen.ChartActivityTest.slices;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChartTotalActivityTest extends AppTest {

    private ChartTotalActivity open(String id, String password) throws Exception {
        HomeActivity home = loginAndOpenHome(id, password);
        openDrawerItem(home, R.id.nav_chart_total);
        Intent intent = waitForStartedActivity();
        assertEquals(ChartTotalActivity.class.getName(), intent.getComponent().getClassName());
        // Unlike the statistics screen there is no visibility to wait on at opening, so the tests
        // wait on the progress view instead.
        return Robolectric.buildActivity(ChartTotalActivity.class, intent).setup().get();
    }

    @Test
    public void statusTotalCountsTheTechniciansTicketsOfTheRange() throws Exception {
        ChartTotalActivity activity = open("T001", "tech123");
        pickSeedMonths(activity);

        // All 7 of T001's tickets (no problem-type filter here); the canceled one has no slice.
        waitFor(() -> activity.findViewById(R.id.progress_status).getVisibility() == View.GONE
                && "New [1]=1, In Progress [3]=3, Closed [2]=2".equals(slices(activity, R.id.pie_status)));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_status).getVisibility());
    }

    @Test
    public void periodWithoutTicketsShowsTheEmptyTextAndExpiredSessionAsksToLogIn() throws Exception {
        ChartTotalActivity activity = open("M001", "manager123");
        pickDate(activity, R.id.date_start, 2025, 0, 1);
        pickDate(activity, R.id.date_end, 2025, 0, 31);
        waitFor(() -> activity.findViewById(R.id.empty_status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pie_status).getVisibility());

        // The token is replaced after the screen is open, so the reload that the next date change
        // triggers is the request that gets refused.
        server.store().userById("M001").addProperty("token_id", "replaced-by-another-login");
        pickDate(activity, R.id.date_end, 2026, 11, 31);
        assertEquals(activity.getString(R.string.need_relogin), waitForDialogText());
    }
}

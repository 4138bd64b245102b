/*
 * Robolectric tests that open the live-location screen for a technician or a customer, hand it a
 * fake map, and check that its marker tracks the location held by the test server. The open helper
 * builds the activity with the person as the "user" extra, delivers the map through onMapReady,
 * and checks the toolbar subtitle. nextPoll advances the main looper's clock so the screen's timer
 * sends another request. The shared controller field lets a test drive the activity through pause,
 * stop, restart and destroy between polls.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import androidx.appcompat.widget.Toolbar;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.FakeMap;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.object.UserObject;

import desktech.server.Reply;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LiveLocationActivityTest extends AppTest {

    /**
     * Holds the controller from the latest open call, so a test can move the activity through the
     * background and destruction; each test calls open before using it.
     */
    private ActivityController<LiveLocationActivity> controller;

    /**
     * Accepts a UserObject or a TeknisiObject; any other Parcelable fails the cast in the subtitle
     * check. The map is delivered directly through onMapReady after setup, so no real map has to
     * load.
     */
    private FakeMap open(Parcelable user) {
        Intent intent = new Intent(app(), LiveLocationActivity.class).putExtra("user", user);
        controller = Robolectric.buildActivity(LiveLocationActivity.class, intent).setup();
        LiveLocationActivity activity = controller.get();
        FakeMap map = new FakeMap();
        activity.onMapReady(map.map);
        // The subtitle must carry the name of whichever object was passed: getName for a customer
        // and getTech_name for a technician.
        assertEquals(user instanceof UserObject ? ((UserObject) user).getName() : ((TeknisiObject) user).getTech_name(),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        return map;
    }

    /** Lets the five-second poll timer run out, so the screen asks the server again. */
    private void nextPoll() {
        // One second beyond the timer's period, so the delayed post is already due when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void technicianMarkerFollowsTheServer() throws Exception {
        loginAndOpenHome("M001", "manager123");
        TeknisiObject tech = new TeknisiObject();
        tech.setTech_id("T001");
        tech.setTech_name("Andi Pratama");
        tech.setGps("-6.121435,106.774124");

        // The technician object already carries a GPS string, so the marker appears from it at
        // once, without a poll.
        FakeMap map = open(tech);
        assertTrue(map.hasMarkerAt(-6.121435, 106.774124));
        assertEquals("Andi Pratama", map.lastMarker().getTitle());

        // The store change only shows after the next poll, and the reply arrives asynchronously,
        // so the check waits instead of asserting once.
        server.store().userById("T001").addProperty("tech_location", "-6.3,106.9");
        nextPoll();
        waitFor(() -> map.hasMarkerAt(-6.3, 106.9));

        // back from the background, the polling goes on
        controller.pause().stop();
        server.store().userById("T001").addProperty("tech_location", "-6.4,107.0");
        controller.restart().start().resume();
        nextPoll();
        waitFor(() -> map.hasMarkerAt(-6.4, 107.0));

        // a poll answered after the screen is closed starts no further poll
        AtomicInteger polls = new AtomicInteger();
        // From here on every poll fails and increments the counter, so the count shows how many
        // requests reach the server.
        server.register("get_tech_location_teknisi", r -> Reply.fail(500, "Poll " + polls.incrementAndGet()));
        nextPoll();
        // The poll starts before destroy, so one request is still in flight while the screen
        // closes; its late answer must not schedule another.
        controller.pause().stop().destroy();
        waitFor(() -> polls.get() == 1);
        // The sleeps give any wrongly rescheduled request time to reach the server before the
        // count is checked.
        Thread.sleep(500);
        nextPoll();
        Thread.sleep(500);
        assertEquals(1, polls.get());
    }

    @Test
    public void customerMarkerFollowsTheServerUntilTheSessionExpires() throws Exception {
        loginAndOpenHome("T001", "tech123");
        UserObject reporter = new UserObject();
        reporter.setUserid("U01");
        reporter.setName("Hendra Wijaya");

        FakeMap map = open(reporter);
        // A customer object has no coordinates, so the map stays empty until the first poll
        // answers.
        assertTrue(map.markers.isEmpty());

        nextPoll();
        waitFor(() -> map.hasMarkerAt(-6.195, 106.822));
        assertEquals("Hendra Wijaya", map.lastMarker().getTitle());

        // Overwriting the token in the store makes the next poll fail the session check, and the
        // screen answers with the relogin dialog.
        server.store().userById("T001").addProperty("token_id", "expired");
        nextPoll();
        assertEquals(app().getString(R.string.need_relogin), waitForDialogText());
    }
}

/*
 * Follows the push path from a Firebase data message to a shown notification. deliver builds the
 * message bundle, checks which service the messaging event resolves to, calls onMessageReceived
 * directly and returns the one job newly scheduled. run starts that job on NotifJobService as the
 * scheduler would, waits until it finishes, cancels it and returns the notification that appeared;
 * push chains the two. The tests check a ticket push's channel, icon, texts and the screens its
 * tap opens, one notification per chat for chat pushes, two quick pushes both showing, and the
 * older path through NotifService.
 */
package com.dalvefen.desktech.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.service.notification.StatusBarNotification;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyFirebaseMessagingServiceTest extends AppTest {

    static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * Runs at most 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all. It
     * then checks the condition once more, so a timeout fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Delivers a data message (key, value, ...) to the app's messaging service as a push does, runs the job it
     * schedules as the system does, and returns the notification posted.
     */
    public static Notification push(String... data) throws Exception {
        // The job is run only after delivery returns, as the scheduler would run it later, outside
        // the messaging callback.
        return run(deliver(data));
    }

    /** Delivers a data message (key, value, ...) as a push does and returns the job it newly schedules. */
    static JobInfo deliver(String... data) {
        // The bundle in the shape a RemoteMessage reads: a sender under "from", then the caller's
        // pairs.
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        // Arguments are read in pairs: ("ticketid", "TIK2612001", "title", "New ticket") gives two
        // extras. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest routes the messaging event to this app's service before the
        // test calls that service itself.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Job ids pending before delivery. The new job is told apart by its id, because jobs from
        // earlier pushes may still be pending.
        List<Integer> before = jobs.getAllPendingJobs().stream().map(JobInfo::getId).collect(Collectors.toList());
        // onMessageReceived is called on the built service, not reached by sending the event
        // intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(message));

        // findFirst().get() throws NoSuchElementException if the push scheduled no new job.
        return jobs.getAllPendingJobs().stream().filter(j -> !before.contains(j.getId())).findFirst().get();
    }

    /** Runs the job as the system does and returns the notification posted. */
    static Notification run(JobInfo job) throws Exception {
        assertEquals(NotifJobService.class.getName(), job.getService().getClassName());
        // A copy of the notifications present before the job, so later posts don't change the
        // baseline.
        List<Notification> before = new ArrayList<>(shadowOf(notifications()).getAllNotifications());
        NotifJobService service = Robolectric.buildService(NotifJobService.class).create().get();
        // The JobParameters carry the job's id and its transient extras. onStartJob must return
        // true, meaning the work goes on after it returns, which is why the test then waits for
        // jobFinished.
        assertTrue(service.onStartJob(new JobParameters(null, null, job.getId(), new PersistableBundle(),
                job.getTransientExtras(), null, 0, false, false, false, null, null, null)));
        await(() -> shadowOf(service).getIsJobFinished());
        RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).cancel(job.getId()); // finished: dropped
        // Returns the first notification missing from the snapshot, and fails if the job posted
        // none.
        return shadowOf(notifications()).getAllNotifications().stream().filter(n -> !before.contains(n)).findFirst().get();
    }

    /** The screens a tap on the notification starts, bottom first. */
    public static Intent[] tapIntents(Notification notification) {
        // The saved intents of the activities PendingIntent, in order, so index 0 is the bottom of
        // the back stack.
        return shadowOf(notification.contentIntent).getSavedIntents();
    }

    private static String text(Notification n, String key) {
        CharSequence text = n.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    @Test
    public void ticketPushShowsANotificationWhoseTapOpensNotificationActivityAboveHome() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // A ticket push: its id is shown in the sub text, the title becomes the notification title
        // and desc becomes its text.
        Notification n = push("ticketid", "TIK2612001", "title", "New ticket", "desc", "Card reader rejects every card");

        assertEquals("ticket_notif", n.getChannelId());
        assertEquals("New ticket", notifications().getNotificationChannel("ticket_notif").getName().toString());
        assertEquals(R.drawable.ic_notification_new, n.getSmallIcon().getResId());
        assertEquals("New ticket", text(n, Notification.EXTRA_TITLE));
        assertEquals("Card reader rejects every card", text(n, Notification.EXTRA_TEXT));
        assertEquals("Ticket ID TIK2612001", text(n, Notification.EXTRA_SUB_TEXT));

        Intent[] tap = tapIntents(n);
        // A tap rebuilds the stack with HomeActivity under NotificationActivity. The ticket id
        // travels under the key "tiketid", and a ticket push sets no "type".
        assertEquals(HomeActivity.class.getName(), tap[0].getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap[1].getComponent().getClassName());
        assertEquals("TIK2612001", tap[1].getStringExtra("tiketid"));
        assertNull(tap[1].getStringExtra("type"));
    }

    @Test
    public void chatPushesKeepOneNotificationPerChatAndAPushWithoutDescStillShows() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // The type decides the sub text: msggroup gives "Client Message" and msgpersonal gives
        // "Personal Message".
        assertEquals("Client Message", text(push("type", "msggroup", "id", "C01", "name", "Bank Nusantara",
                "title", "Bank Nusantara", "desc", "Hello"), Notification.EXTRA_SUB_TEXT));
        assertEquals("Personal Message", text(push("type", "msgpersonal", "id", "M001", "name", "Rudi Hartono",
                "title", "Rudi Hartono", "desc", "Hi"), Notification.EXTRA_SUB_TEXT));
        // A second message for chat M001 replaces that chat's notification instead of adding
        // another.
        push("type", "msgpersonal", "id", "M001", "name", "Rudi Hartono", "title", "Rudi Hartono", "desc", "Call me");
        // A maintenance push with no desc still posts a notification: it has a null body and the
        // id in the sub text.
        Notification maintenance = push("type", "mntremain", "id", "SV01", "cs_id", "CS01", "title", "Maintenance due");

        assertNull(text(maintenance, Notification.EXTRA_TEXT));
        assertEquals("Ticket ID SV01", text(maintenance, Notification.EXTRA_SUB_TEXT));
        // Active notifications sorted by tag with null tags last, so the two chat notifications,
        // tagged by chat id, come first.
        List<StatusBarNotification> shown = Arrays.stream(notifications().getActiveNotifications())
                .sorted(Comparator.comparing(StatusBarNotification::getTag, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
        // Four pushes leave three notifications: C01, M001 (replaced once) and the maintenance
        // notification.
        assertEquals(3, shown.size());
        // Tag and id together identify a notification, so posting again under M001:1002 is what
        // replaced the first personal message.
        assertEquals("C01:1001 M001:1002", shown.get(0).getTag() + ":" + shown.get(0).getId() + " "
                + shown.get(1).getTag() + ":" + shown.get(1).getId());
        // The kept M001 notification shows the latest message.
        assertEquals("Call me", text(shown.get(1).getNotification(), Notification.EXTRA_TEXT));
    }

    @Test
    public void twoPushesWithinASecondShowBothNotifications() throws Exception {
        // Both jobs are scheduled before either runs, so this checks that the second push neither
        // reuses nor overwrites the first job.
        JobInfo first = deliver("ticketid", "TIK2612001", "title", "New ticket");
        JobInfo second = deliver("ticketid", "TIK2612002", "title", "Another ticket");

        assertEquals("New ticket", text(run(first), Notification.EXTRA_TITLE));
        assertEquals("Another ticket", text(run(second), Notification.EXTRA_TITLE));
    }

    @Test
    public void belowApi26TheServicePostsTheNotificationAndStops() throws Exception {
        MyFirebaseMessagingService.NotificationPayload payload = new MyFirebaseMessagingService.NotificationPayload();
        payload.setId("TIK2612001");
        payload.setTitle("New ticket");
        // The payload travels as the "object" extra of the intent that starts NotifService
        // directly, with no job in between.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NotifService.class).putExtra("object", payload);
        NotifService service = Robolectric.buildService(NotifService.class, start).create().startCommand(0, 1).get();

        // The service stops itself after posting, so waiting for that also waits for the post.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("New ticket", text(shadowOf(notifications()).getAllNotifications().get(0), Notification.EXTRA_TITLE));
    }
}

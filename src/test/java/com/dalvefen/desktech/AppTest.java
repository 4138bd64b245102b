package com.dalvefen.desktech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvefen.desktech.app.MyApp;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.LoginActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.google.android.material.navigation.NavigationView;

import desktech.server.StubServer;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs each test against a fresh stand-in server, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Path.of("stubs/server/data.json"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        // Runs what the test left posted (ButterKnife re-enables its debounced clicks that way);
        // Robolectric drops it before the next test otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + ShadowDialog.getLatestDialog() + " " + shadowOf(app()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected String waitForDialogText() throws InterruptedException {
        String[] text = new String[1];
        waitFor(() -> !(text[0] = shownDialogMessage()).isEmpty());
        return text[0];
    }

    /**
     * The message of the dialog shown last that is still up, leaving out "Loading..." progress dialogs (the
     * dashboard behind a screen may show and close one meanwhile); "" if none.
     */
    protected static String shownDialogMessage() {
        Dialog dialog = shownDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString().trim();
    }

    /** The dialog shown last that is still up, leaving out "Loading..." progress dialogs; null if none. */
    protected static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) return dialog;
        }
        return null;
    }

    /** Logs in on the login screen with a seeded account, as a user does, and opens the home screen it starts. */
    protected HomeActivity loginAndOpenHome(String userId, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(userId);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Intent home = waitForStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The dashboard loads 200 ms after it opens, behind a "Loading..." dialog: wait for it as a user does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Picks an entry of the home screen's drawer. */
    protected void openDrawerItem(HomeActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected UserObject savedUser() {
        return CommonUtils.getSavedUser(app());
    }
}

/*
 * Robolectric tests of the login screen against the test server: a good login, a wrong password,
 * an empty id, a preset account button and the forgotten-password dialog. Each test builds a fresh
 * activity with open, then fills the two fields and clicks login through the login helper. It then
 * checks what was saved on the device, what the server store recorded, and which dialog or screen
 * followed.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.UserObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the field text directly and clicks, so the screen's own validation runs as on a real
     * tap, and the click itself starts the request.
     */
    private void login(LoginActivity activity, String id, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(id);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        LoginActivity activity = open();
        login(activity, "T001", "tech123");

        Intent home = waitForStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing goto extra fails this check; Home must be
        // started with goto set to 1.
        assertEquals(1, home.getIntExtra("goto", 0));
        UserObject user = savedUser();
        assertEquals("teknisi", user.getRole());
        // The saved token must equal the one the server holds for the account, so later requests
        // pass the session check.
        assertEquals(server.store().userById("T001").get("token_id").getAsString(), user.getToken());
        // The two service objects come with the login reply and are stored with the user.
        assertEquals(2, user.getServiceObjects().size());
        // The login screen finishes itself after starting Home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity activity = open();
        login(activity, "T001", "nope");

        assertEquals("Wrong user id or password", waitForDialogText());
        // A failed login saves no user and keeps the form visible for another try.
        assertNull(savedUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_content).getVisibility());
    }

    @Test
    public void emptyUserIdIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = open();
        login(activity, "", "tech123");

        assertEquals(activity.getString(R.string.login_user_error), waitForDialogText());
        // last_login stays unset in the store, which shows the request was never sent.
        assertNull(server.store().userById("T001").get("last_login"));
    }

    @Test
    public void presetButtonLogsInWithItsAccount() throws Exception {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_username)).setText("x");
        activity.findViewById(R.id.bt_login_tech1).performClick();

        waitForStartedActivity();
        assertEquals("YOUR_TECH_ID_1", savedUser().getUserid());
    }

    @Test
    public void forgotPasswordSendsTheUserId() throws Exception {
        LoginActivity activity = open();
        activity.findViewById(R.id.forgot).performClick();
        // The forgot link opens an AlertDialog with its own userid field, and its positive button
        // sends the request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.userid)).setText("T001");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server reply masks the email address; startsWith allows more text after it.
        assertTrue(waitForDialogText().startsWith("Password reset instructions were sent to a***@example.com"));
        // The reset_requested flag in the store shows the request reached the server with that id.
        assertTrue(server.store().userById("T001").has("reset_requested"));
    }
}

/*
 * Robolectric tests of the profile editor, reached as a user does: log in, open the profile from
 * Home's drawer, tap edit, and build the editor from the intent Home started for a result. The
 * shared home controller is paused and stopped while the editor is open and restarted afterwards,
 * so a test can check that Home's profile view shows the saved values. The tests cover field edits
 * with the date picker and the live-location switch, field validation, a manager's status change
 * with its extra dialogs, sending the device position, and an expired session.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.firebase.LiveForegroundService;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileUpdateActivityTest extends AppTest {
    /**
     * Set by openFromProfile and reused to bring Home back after the editor closes.
     */
    private ActivityController<HomeActivity> home;

    /** Logs in, opens the profile from the drawer and taps its edit button. */
    private ProfileUpdateActivity openFromProfile(String id, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, id);
        type(login, R.id.login_password, password);
        // Login goes through the real form, so the saved user and the server token belong to the
        // same account.
        login.findViewById(R.id.bt_login).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, waitForStartedActivity()).setup();
        openDrawerItem(home.get(), R.id.nav_profile);
        // The profile loads asynchronously, so the edit button is used only once the name is
        // filled.
        waitFor(() -> !text(home.get(), R.id.tv_name).isEmpty());
        home.get().findViewById(R.id.tv_edit_profile).performClick();
        // Edit is started for a result; on success the editor sets RESULT_OK.
        Intent edit = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        // Home is stopped as it would be behind the editor, so the first test can restart it
        // later.
        home.pause().stop();
        ProfileUpdateActivity activity = Robolectric.buildActivity(ProfileUpdateActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its location request
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void save(ProfileUpdateActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
    }

    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles after the press, so the button's handler and anything it posts have run before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject user(String id) {
        return server.store().userById(id);
    }

    @Test
    public void technicianEditsTheProfileTurnsLiveOnAndTheProfileShowsIt() throws Exception {
        ProfileUpdateActivity activity = openFromProfile("T001", "tech123");
        assertEquals("Andi Pratama", text(activity, R.id.et_name));
        assertEquals("1988-01-15", text(activity, R.id.et_bdate));
        // The status block is hidden for a technician and shown for a manager.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_status).getVisibility());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_live_location)).isChecked());

        type(activity, R.id.et_name, "Andi P. Pratama");
        type(activity, R.id.et_job, "Senior Technician");
        activity.findViewById(R.id.et_bdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 1 is February and the field reads
        // 1989-02-02.
        picker.updateDate(1989, 1, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1989-02-02", text(activity, R.id.et_bdate));
        ((SwitchCompat) activity.findViewById(R.id.switch_live_location)).setChecked(true);
        save(activity);
        // Saving asks for confirmation before anything is sent.
        assertEquals("Are you sure?", waitForDialogText());
        press(DialogInterface.BUTTON_POSITIVE);

        waitFor(activity::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Andi P. Pratama", user("T001").get("tech_name").getAsString());
        assertEquals("1989-02-02", user("T001").get("birthdate").getAsString());
        assertEquals(1, user("T001").get("is_live").getAsInt());
        // The user saved on the device is updated as well as the server record.
        assertEquals(1, savedUser().getIsLive());
        assertEquals("02-Feb-1989", savedUser().getBdate()); // as the server gives it, which the form reads back
        // Turning live on starts the foreground location service.
        assertEquals(LiveForegroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Restarting Home makes it show the server's values, with the birth date in the
        // dd-MMM-yyyy form.
        home.restart().start().resume();
        waitFor(() -> text(home.get(), R.id.tv_name).equals("Andi P. Pratama"));
        assertEquals("02-Feb-1989", text(home.get(), R.id.tv_bdate));
        assertEquals("Senior Technician", text(home.get(), R.id.tv_job));
        assertEquals("Live", text(home.get(), R.id.tv_live));
    }

    @Test
    public void formChecksNamePhoneEmailAndPasswordBeforeSaving() throws Exception {
        ProfileUpdateActivity activity = openFromProfile("T001", "tech123");
        // Each row holds name, phone, email, password, repeat, and the id name of the input layout
        // that should show the error; errors holds the matching message by index. The rows are a
        // two-letter name, a four-digit phone, an empty email, an email without @, and passwords
        // that differ.
        String[][] cases = {
                {"Al", "081234567803", "a@example.com", "", "", "til_name"},
                {"Andi", "0812", "a@example.com", "", "", "til_phone"},
                {"Andi", "081234567803", "", "", "", "til_email"},
                {"Andi", "081234567803", "andi.example.com", "", "", "til_email"},
                {"Andi", "081234567803", "a@example.com", "secret1", "secret2", "til_pass"},
        };
        // The last dialog before the loop lets the test prove that no invalid save opened a
        // confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        int[] errors = {R.string.error_nama, R.string.error_phone, R.string.error_email, R.string.error_invalid_email,
                R.string.error_change_password};
        for (int i = 0; i < cases.length; i++) {
            type(activity, R.id.et_name, cases[i][0]);
            type(activity, R.id.et_phone, cases[i][1]);
            type(activity, R.id.et_email, cases[i][2]);
            type(activity, R.id.password1, cases[i][3]);
            type(activity, R.id.password2, cases[i][4]);
            save(activity);
            // The layout id is looked up at run time from its name in the last column.
            int til = activity.getResources().getIdentifier(cases[i][5], "id", activity.getPackageName());
            assertEquals(activity.getString(errors[i]), ((TextInputLayout) activity.findViewById(til)).getError().toString());
        }
        assertSame(before, ShadowDialog.getLatestDialog()); // no confirmation: nothing was sent
        assertEquals("Andi Pratama", user("T001").get("tech_name").getAsString());

        // Once the repeat matches, the same form passes and the server stores the new password.
        type(activity, R.id.password2, "secret1");
        save(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertEquals("secret1", user("T001").get("password").getAsString());
    }

    @Test
    public void managerSetsTheirOwnStatusAndReadsTheMessageBeforeTheScreenCloses() throws Exception {
        ProfileUpdateActivity activity = openFromProfile("M001", "manager123");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_status).getVisibility());
        Spinner status = activity.findViewById(R.id.spinner_status);
        assertEquals(0, status.getSelectedItemPosition());
        // Position 1 of the status spinner is the not-active choice, which adds a question before
        // the usual confirmation.
        status.setSelection(1);

        save(activity);
        assertTrue(waitForDialogText().startsWith("Set Your Status to Not Active ?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Are you sure?", waitForDialogText());
        press(DialogInterface.BUTTON_POSITIVE);

        // After the save a message dialog stays up, and the screen closes only when that dialog is
        // dismissed with the negative button.
        assertEquals("Your status is now not active", waitForDialogText());
        assertEquals("TIDAK AKTIF", user("M001").get("tech_status").getAsString());
        assertEquals("TIDAK AKTIF", savedUser().getStatus());
        assertFalse(activity.isFinishing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionIsSentOnlyWhenNotLiveAndAnExpiredSessionAsksToLogIn() throws Exception {
        // The fine-location permission and an enabled GPS provider let the editor get a fix, which
        // simulateLocation supplies after the screen opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ProfileUpdateActivity activity = openFromProfile("T001", "tech123");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.5);
        here.setLongitude(106.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        save(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        // The position is sent as "latitude,longitude" text; live is off for this user, so the
        // position goes out with the save.
        assertEquals("-6.5,106.5", user("T001").get("tech_location").getAsString());

        user("T001").addProperty("token_id", "expired");
        // The second editor is built without an intent, and the expired token makes its confirmed
        // save fail with the relogin dialog.
        ProfileUpdateActivity again = Robolectric.buildActivity(ProfileUpdateActivity.class).setup().get();
        save(again);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(again.getString(R.string.need_relogin), waitForDialogText());
        assertFalse(again.isFinishing());
        // No progress dialog may still be showing once the failure is reported.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}

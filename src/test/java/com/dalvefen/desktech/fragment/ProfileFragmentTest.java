/*
 * Tests the profile screen: the fields filled from the user record, the services list, the map
 * marker and refresh, the parts hidden when the position or services are missing, the photo change
 * flow, and the expired-session dialog. openProfile waits until the name is filled, and text,
 * visibility and services then read the fragment's views directly. The photo test keeps an
 * ActivityController so it can pause the home, deliver a gallery result and resume it, then
 * confirms the picture in a dialog found by its message. tap and press idle the main looper after
 * each click, so posted work completes before the next step.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvefen.desktech.AppTest;
import com.dalvefen.desktech.FakeMap;
import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.LoginActivity;
import com.dalvefen.desktech.utils.PermissionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileFragmentTest extends AppTest {

    /**
     * A non-empty name is taken as the sign that the server reply has been applied; the other
     * fields are read only after that.
     */
    private ProfileFragment openProfile(HomeActivity home) throws InterruptedException {
        openDrawerItem(home, R.id.nav_profile);
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor(() -> !text(profile, R.id.tv_name).isEmpty());
        return profile;
    }

    private String text(ProfileFragment profile, int id) {
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    private int visibility(ProfileFragment profile, int id) {
        return profile.getView().findViewById(id).getVisibility();
    }

    /** Each service shown: its name, ticket count and clients, joined by "|". */
    private List<String> services(ProfileFragment profile) {
        // cont_layanan holds one ViewGroup per service, and every child is read as a TextView. The
        // children are joined with "|", giving strings like name, ticket count and client as
        // asserted below.
        List<String> out = new ArrayList<>();
        ViewGroup list = profile.getView().findViewById(R.id.cont_layanan);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) list.getChildAt(i);
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < group.getChildCount(); j++) s.append(j > 0 ? "|" : "").append(((TextView) group.getChildAt(j)).getText());
            out.add(s.toString());
        }
        return out;
    }

    @Test
    public void technicianSeesTheirProfileServicesAndPositionAndRefreshes() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        ProfileFragment profile = openProfile(home);

        assertEquals("Andi Pratama", text(profile, R.id.tv_name));
        assertEquals("15-Jan-1988", text(profile, R.id.tv_bdate));
        assertEquals("MALE", text(profile, R.id.tv_sex));
        assertEquals("081234567803", text(profile, R.id.tv_phone));
        assertEquals("andi.pratama@example.com", text(profile, R.id.tv_email));
        assertEquals("T001", text(profile, R.id.tv_nik));
        assertEquals("PT Sinar Teknik Utama / CV Karya Servis Jaya", text(profile, R.id.tv_company));
        assertEquals("Active", text(profile, R.id.tv_status));
        assertEquals("Network Technician", text(profile, R.id.tv_job));
        // This technician shows "Not Live" yet keeps the location container visible. The manager
        // row is visible too, since the profile has a manager.
        assertEquals("Not Live", text(profile, R.id.tv_live));
        assertEquals("Rudi Hartono", text(profile, R.id.tv_manager));
        assertEquals(View.VISIBLE, visibility(profile, R.id.lin_manager));
        assertEquals(List.of("ATM Maintenance|4|Bank Nusantara", "POS Terminal Support|3|Toko Serba Ada"), services(profile));

        assertEquals(View.VISIBLE, visibility(profile, R.id.location_container));
        // onMapReady is called directly with the map held by FakeMap. The map must then have a
        // marker at the stored coordinates, titled with the user's name.
        FakeMap map = new FakeMap();
        profile.onMapReady(map.map);
        assertTrue(map.hasMarkerAt(-6.121435, 106.774124));
        assertEquals("Andi Pratama", map.lastMarker().getTitle());

        // Changing the stored job title and using the toolbar refresh reloads the profile; the
        // wait ends once the new title shows.
        server.store().userById("T001").addProperty("tech_job", "Senior Network Technician");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        waitFor(() -> text(profile, R.id.tv_job).equals("Senior Network Technician"));
    }

    @Test
    public void liveManagerHasNoMapAndNoManagerRow() throws Exception {
        ProfileFragment profile = openProfile(loginAndOpenHome("M001", "manager123"));

        // The manager's profile shows Live, and both the location container and the manager row
        // are hidden, while three services are listed.
        assertEquals("Live", text(profile, R.id.tv_live));
        assertEquals(View.GONE, visibility(profile, R.id.location_container));
        assertEquals(View.GONE, visibility(profile, R.id.lin_manager));
        assertEquals(List.of("ATM Maintenance|4|Bank Nusantara", "POS Terminal Support|4|Toko Serba Ada",
                "Network Installation|3|RS Sehat Sentosa"), services(profile));
    }

    @Test
    public void noPositionHidesTheMapAndNoServicesClearTheList() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // The saved user starts with two services. The stored position is then set to 0.0,0.0 and
        // the technician is removed from every service's tech_ids.
        assertEquals(2, savedUser().getServiceObjects().size());
        server.store().userById("T001").addProperty("tech_location", "0.0,0.0");
        for (JsonElement s : server.store().list("services")) {
            JsonArray techs = s.getAsJsonObject().getAsJsonArray("tech_ids");
            techs.remove(new JsonPrimitive("T001"));
        }
        ProfileFragment profile = openProfile(home);

        // Opening the profile afterwards hides the map and the service container, and the saved
        // user's service list becomes empty, not left at its old size.
        assertEquals("Not Live", text(profile, R.id.tv_live));
        assertEquals(View.GONE, visibility(profile, R.id.location_container));
        assertEquals(View.GONE, visibility(profile, R.id.cont_layanan));
        assertEquals(0, savedUser().getServiceObjects().size());
    }

    @Test
    public void pickedPhotoIsPreviewedConfirmedAndUploaded() throws Exception {
        // The permissions are granted first. The cancelled-request test below covers the path
        // where they are asked for.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = loginAndKeepHome("T001", "tech123");
        ProfileFragment profile = openProfile(home.get());
        // The valid token is kept so it can be put back after the expired-session attempt.
        String token = savedUser().getToken();

        // an expired session: the upload fails with the server's message
        takePhoto(home, profile);
        // The token expires between picking the photo and confirming it, so the upload fails. The
        // session-expired dialog must show and the save button must hide again.
        server.store().userById("T001").addProperty("token_id", "expired");
        tap(profile.getView().findViewById(R.id.tv_save));
        press(dialogShowing("Do you want to use this picture ?"), DialogInterface.BUTTON_POSITIVE);
        dialogShowing("Your session has expired, please login again");
        assertEquals(View.GONE, visibility(profile, R.id.tv_save));

        server.store().userById("T001").addProperty("token_id", token);
        takePhoto(home, profile);
        tap(profile.getView().findViewById(R.id.tv_save));
        press(dialogShowing("Do you want to use this picture ?"), DialogInterface.BUTTON_POSITIVE);
        // A successful upload stores a URL on the saved user, and the same value must be in the
        // server record's tech_file field.
        waitFor(() -> savedUser().getProfilePicture().startsWith("http://203.0.113.10/files/T001_"));
        assertEquals(savedUser().getProfilePicture(), server.store().userById("T001").get("tech_file").getAsString());
        assertEquals(View.GONE, visibility(profile, R.id.tv_save));
    }

    /** Logs in on the login screen and opens the home it starts, keeping its controller to pause and resume it. */
    private ActivityController<HomeActivity> loginAndKeepHome(String id, String password) throws InterruptedException {
        // setup runs create, start and resume on the login screen. The login click then starts the
        // home, and its intent is built into a controller that the caller keeps.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(id);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return Robolectric.buildActivity(HomeActivity.class, waitForStartedActivity()).setup();
    }

    /** Taps the photo's edit button, picks a picture from the gallery and comes back: the preview waits for saving. */
    private void takePhoto(ActivityController<HomeActivity> home, ProfileFragment profile) throws Exception {
        // The edit button starts an activity for result. Its record is kept so the result can be
        // delivered against that same request.
        tap(profile.getView().findViewById(R.id.iv_ppedit));
        ShadowActivity.IntentForResult chooser = shadowOf(home.get()).getNextStartedActivityForResult();
        File picture = new File(app().getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            // An 800 by 600 JPEG is written into the cache directory as the picked picture, and
            // its file Uri is returned as the result data.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The home is stopped before the result and restarted after it, as a round trip to a
        // picker would do. The fragment must then show the save button for the preview.
        home.pause().stop();
        shadowOf(home.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        home.restart().start().resume();
        assertEquals(View.VISIBLE, visibility(profile, R.id.tv_save));
    }

    /** A click as a user makes it; ButterKnife takes the next click only after its posted reset has run. */
    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog showing this message, once it shows (other requests may open dialogs meanwhile). */
    private Dialog dialogShowing(String message) throws InterruptedException {
        // A one-element array lets the lambda record the match, because lambdas can only capture
        // effectively final locals. A later match overwrites an earlier one, so the last shown
        // dialog with this message wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Closed dialogs are skipped, and the message is trimmed before it is compared.
                TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                if (text != null && text.getText().toString().trim().equals(message)) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idling after the button click runs the posted work, such as the upload request starting,
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelledPhotoPermissionRequestChangesNothing() throws Exception {
        ProfileFragment profile = openProfile(loginAndOpenHome("T001", "tech123"));
        tap(profile.getView().findViewById(R.id.iv_ppedit));
        // Passes the permission array with an empty results array to the callback with request
        // code 299. The save button must stay hidden.
        profile.onRequestPermissionsResult(299, PermissionUtils.cameraStoragePermissions, new int[0]);
        assertEquals(View.GONE, visibility(profile, R.id.tv_save));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // An expired token met when the profile first loads must bring up the need_relogin dialog.
        server.store().userById("T001").addProperty("token_id", "expired");
        openDrawerItem(home, R.id.nav_profile);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());
    }
}

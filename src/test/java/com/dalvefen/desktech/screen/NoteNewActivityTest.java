/*
 * Robolectric tests of the note editor, both for a new note and for an edit started from the
 * detail screen. openNew opens the editor from Home's toolbar menu and clears the started-activity
 * queue; save clicks the save item and idles the main looper so the resulting dialog is shown. The
 * tests feed camera output, a recording and a picked document through the activity's result path,
 * confirm the save, and read the note back from the test server, including downloading its stored
 * files. They also cover validation messages, an oversized document, a failing edit endpoint and
 * an expired session.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.NotesAppTest;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.utils.AppConstants;
import com.google.gson.JsonObject;

import desktech.server.NoteEndpoints;
import desktech.server.Reply;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class NoteNewActivityTest extends NotesAppTest {

    private NoteNewActivity openNew(HomeActivity home) throws InterruptedException {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_new_note, 0);
        NoteNewActivity activity = Robolectric.buildActivity(NoteNewActivity.class, waitForStartedActivity()).setup().get();
        // Clearing the queue means the next started activity a test sees comes from the editor,
        // not from earlier screens.
        shadowOf(app()).clearNextStartedActivities();
        return activity;
    }

    private void save(NoteNewActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Idling runs the work the click posted, so any dialog exists before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newNoteWithPhotoVoiceAndDocumentShowsInTheList() throws Exception {
        // All four permissions are granted up front, so the attachment taps go straight to their
        // intents instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = openNotes("T001", "tech123");
        shown(home, 1, 3);
        NoteNewActivity activity = openNew(home);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Printer at Toko Serba Ada");
        ((EditText) activity.findViewById(R.id.et_note)).setText("Paper jam sensor replaced.");
        // Tapping the star marks the note; note_mark of 1 in the saved note checks it.
        tap(activity.findViewById(R.id.note_star));

        // photo from the camera, through the chooser's camera intent
        tap(activity.findViewById(R.id.iv_img));
        // The photo tap starts a chooser for a result with request code 1101, and the first of its
        // initial intents is the camera capture.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1101, chooser.requestCode);
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The camera would write to EXTRA_OUTPUT, so the test writes an 800 by 600 JPEG there
        // itself and then returns RESULT_OK with no data intent; the editor has to read the photo
        // from that uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // del1, del2 and del3 are the remove buttons of the photo, voice and document, and each
        // becomes visible once its file is attached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del1).getVisibility());

        // voice note
        tap(activity.findViewById(R.id.iv_sound));
        // The clip is made with the shared recorder helpers and accepted with confirm.
        record(recorder(), 3);
        confirm();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del2).getVisibility());

        // document
        tap(activity.findViewById(R.id.iv_doc));
        // The document picker is also a chooser, wrapping an intent whose accepted MIME types must
        // equal AppConstants.MIME_TYPES.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent getContent = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(AppConstants.MIME_TYPES, getContent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        File doc = new File(activity.getCacheDir(), "report.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 report".getBytes());
        // The picked file comes back as a file uri in the result data, unlike the camera result,
        // which carries none.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del3).getVisibility());

        save(activity);
        // Saving asks for confirmation first; only after confirm does the request go out and the
        // editor finish.
        assertEquals("Save this note?", waitForDialogText());
        confirm();
        waitFor(activity::isFinishing);

        // The fixture holds 14 notes (see the count in the last test), so the new note is stored
        // with id 15.
        JsonObject saved = note(15);
        assertEquals("Printer at Toko Serba Ada", saved.get("note_title").getAsString());
        assertEquals(1, saved.get("note_mark").getAsInt());
        byte[] photo;
        try (InputStream in = new URL(saved.get("note_image").getAsString()).openStream()) {
            photo = in.readAllBytes();
        }
        // A JPEG file starts with byte 0xFF, so this shows the camera image was uploaded as it was
        // written.
        assertEquals((byte) 0xFF, photo[0]);
        // The voice note is stored as a .3gp file.
        assertTrue(saved.get("note_audio").getAsString().endsWith(".3gp"));
        try (InputStream in = new URL(saved.get("note_document").getAsString()).openStream()) {
            assertEquals("%PDF-1.4 report", new String(in.readAllBytes()));
        }

        // Home's pause and resume are called by reflection, with false and the reason "back", as
        // when the user returns; Home then shows the new note first among four.
        ReflectionHelpers.callInstanceMethod(home, "performPause"); // back from the new note
        ReflectionHelpers.callInstanceMethod(home, "performResume", ClassParameter.from(boolean.class, false),
                ClassParameter.from(String.class, "back"));
        assertEquals("Printer at Toko Serba Ada", titles(shown(home, 1, 4)).get(0));
    }
    @Test
    public void editFromDetailSavesTheChangesAndShowsThem() throws Exception {
        HomeActivity home = openNotes("T001", "tech123");
        tap(row(shown(home, 1, 3), "ATM Bank Nusantara Kemang").findViewById(R.id.cont_item));
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, waitForStartedActivity()).setup().get();
        // Edit finishes the detail screen and starts the editor with from set to "detail".
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        assertTrue(detail.isFinishing());
        Intent edit = waitForStartedActivity();
        assertEquals("detail", edit.getStringExtra("from"));
        NoteNewActivity activity = Robolectric.buildActivity(NoteNewActivity.class, edit).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        EditText title = activity.findViewById(R.id.et_title);
        assertEquals("ATM Bank Nusantara Kemang", title.getText().toString());
        // The star's tag is "on" for a marked note, so an edit starts from the stored mark.
        assertEquals("on", activity.findViewById(R.id.note_star).getTag());
        // The note already has a document, so its remove button shows from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del3).getVisibility());

        title.setText(" "); // the server refuses a blank title
        save(activity);
        confirm();
        // This message comes from the server after confirm, unlike the empty-title case in the
        // last test, which is refused before any confirmation.
        assertEquals("Please fill note title", waitForDialogText());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Dismissing the error with the negative button keeps the editor open for another try.
        press(DialogInterface.BUTTON_NEGATIVE);

        title.setText("ATM Kemang card reader");
        // Removing the photo makes the save clear note_image, which is checked at the end as an
        // empty string.
        tap(activity.findViewById(R.id.del1)); // drop the photo
        // While the edit endpoint answers 500, the editor shows the generic error toast and stays
        // open; NoteEndpoints.register then restores the normal handlers for the retry.
        server.register("tech_edit_notes", r -> Reply.fail(500, "Server down"));
        save(activity);
        confirm();
        waitFor(() -> activity.getString(R.string.alert_unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        NoteEndpoints.register(server);
        save(activity);
        confirm();
        waitFor(activity::isFinishing);

        Intent reopened = waitForStartedActivity();
        // A successful edit reopens the detail screen for the same note id.
        assertEquals(1, reopened.getIntExtra("note_id", 0));
        NoteDetailActivity shown = Robolectric.buildActivity(NoteDetailActivity.class, reopened).setup().get();
        waitFor(() -> ((TextView) shown.findViewById(R.id.tv_title)).getText().toString().equals("ATM Kemang card reader"));
        assertEquals(View.GONE, shown.findViewById(R.id.lin_image).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.lin_doc).getVisibility());
        assertEquals("", note(1).get("note_image").getAsString());
    }

    @Test
    public void emptyFieldsLargeFilesAndExpiredSessionStopTheSave() throws Exception {
        NoteNewActivity activity = openNew(openNotes("T001", "tech123"));
        // An empty title is reported before an empty description, and each is refused without a
        // confirmation dialog.
        save(activity);
        assertEquals("Please fill note title", waitForDialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Cable lengths");
        save(activity);
        assertEquals("Please fill note description", waitForDialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) activity.findViewById(R.id.et_note)).setText("20 m for the second floor.");

        tap(activity.findViewById(R.id.iv_doc));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File doc = new File(activity.getCacheDir(), "scan.pdf");
        // A 4,000,001-byte file is refused with the size message, and its remove button stays
        // hidden.
        Files.write(doc.toPath(), new byte[4_000_001]);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals(activity.getString(R.string.filesize_exceeded), waitForDialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.del3).getVisibility());

        // Without a token the confirmed save fails the session check; the store still holds its 14
        // notes and the editor stays open.
        server.store().userById("T001").remove("token_id");
        save(activity);
        confirm();
        assertEquals(activity.getString(R.string.need_relogin), waitForDialogText());
        assertEquals(14, server.store().list("notes").size());
        assertFalse(activity.isFinishing());
    }
}

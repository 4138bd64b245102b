/*
 * Robolectric tests of the voice-note recorder dialog on the new-note screen. openNewNote logs in,
 * picks the new-note action from the home toolbar and builds the NoteNewActivity that the action
 * started. Tapping the sound icon opens the recorder dialog only once audio and storage
 * permissions are granted; otherwise it asks for RECORD_AUDIO. The record button's tag switches
 * between "record" and "stop" to show its state. DeviceMediaRecorder.takes counts the takes, and
 * saving keeps the latest take in tech_recording.3gp and shows del2. A failed take, or saving
 * before any take, attaches nothing.
 */
package com.dalvefen.desktech.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.NotesAppTest;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.NoteNewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DialogRecorderTest extends NotesAppTest {

    private NoteNewActivity openNewNote() throws InterruptedException {
        HomeActivity home = openNotes("T001", "tech123");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_new_note, 0);
        return Robolectric.buildActivity(NoteNewActivity.class, waitForStartedActivity()).setup().get();
    }

    @Test
    public void recordsStopsRecordsASecondTakeAndSavesIt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NoteNewActivity activity = openNewNote();
        tap(activity.findViewById(R.id.iv_sound));
        AlertDialog recorder = recorder();
        View button = recorder.findViewById(R.id.btnRecord);
        // The counter is static, so it is reset here to keep counts from earlier tests out; the
        // two record calls below must bring it to exactly 2.
        DeviceMediaRecorder.takes = 0;

        record(recorder, 2);
        assertEquals("stop", button.getTag());
        tap(button);
        assertEquals("record", button.getTag());
        record(recorder, 3);
        tap(button);
        confirm();

        assertEquals(2, DeviceMediaRecorder.takes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del2).getVisibility());
        File saved = new File(Environment.getExternalStorageDirectory(), "tech_recording.3gp");
        // The file holds only the second take's bytes, so a new take replaces the earlier one
        // rather than adding to it.
        assertEquals("take 2", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void saveBeforeRecordingAndMissingPermissionAttachNothing() throws Exception {
        NoteNewActivity activity = openNewNote();
        tap(activity.findViewById(R.id.iv_sound));
        // Without permissions, the tap opens no dialog and only requests RECORD_AUDIO.
        assertNull(shownDialog());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity.findViewById(R.id.iv_sound));
        AlertDialog recorder = recorder();
        assertTrue(Environment.getExternalStorageDirectory().delete()); // the storage is gone
        // With the external storage directory deleted, starting a take must fail and show a toast
        // instead of switching the button to "stop".
        record(recorder, 2);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        // After the failure the button is back in its record state and no take exists, so saving
        // only prompts the user and del2 stays hidden.
        assertEquals("record", recorder.findViewById(R.id.btnRecord).getTag());
        confirm();
        assertEquals("Please click record first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.del2).getVisibility());
    }
}

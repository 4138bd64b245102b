/*
 * Robolectric tests of the note detail screen, reached the way a user gets there: log in, open the
 * notes list, tap a row, and build the activity from the intent that tap started. They check the
 * title, date and text, and the photo, voice and document blocks. They also check the share, home
 * and delete menu items, and how the screen reacts to an unknown note id and to a session the
 * server no longer accepts. Server state is read back with note(id).
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.NotesAppTest;
import com.dalvefen.desktech.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoteDetailActivityTest extends NotesAppTest {

    /** Opens a note of the active list with a tap, as the user does. */
    private NoteDetailActivity openFromList(String title) throws InterruptedException {
        // The row tap starts the detail intent, which waitForStartedActivity collects, so the
        // screen is built from exactly what the list sent.
        HomeActivity home = openNotes("T001", "tech123");
        tap(row(shown(home, 1, 3), title).findViewById(R.id.cont_item));
        return Robolectric.buildActivity(NoteDetailActivity.class, waitForStartedActivity()).setup().get();
    }

    /**
     * Reads the current text of a TextView on the screen as a plain string.
     */
    private String text(NoteDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void noteShowsItsTextPhotoVoiceAndDocument() throws Exception {
        NoteDetailActivity activity = openFromList("ATM Bank Nusantara Kemang");
        assertEquals("ATM Bank Nusantara Kemang", text(activity, R.id.tv_title));
        assertEquals("2026-12-11 08:00", text(activity, R.id.tv_created));
        assertTrue(text(activity, R.id.tv_note).startsWith("Card reader jams"));

        tap(activity.findViewById(R.id.iv_image));
        Intent image = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://203.0.113.10/files/notes/T001/1_card_reader.png", image.getStringExtra("data"));

        // The player's length is only known once the served file is prepared, so the loop advances
        // the main looper in 50 ms steps until the end label reads 00:02 for the two-second clip.
        waitFor(() -> { // the served voice note, 2 s; the player's thread keeps the app's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return text(activity, R.id.player_end_time).equals("00:02");
        });
        // Play is tapped once the length is known; no assertion follows, so the tap only has to
        // run without failing.
        tap(activity.findViewById(R.id.btnPlay));

        tap(activity.findViewById(R.id.iv_doc));
        Intent doc = shadowOf(app()).getNextStartedActivity();
        // The document opens through a plain VIEW intent on its URL rather than through one of the
        // app's screens.
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals("http://203.0.113.10/files/notes/T001/1_checklist.txt", doc.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share item starts a chooser, so the real share intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ATM Bank Nusantara Kemang", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body lists each attachment as a heading line followed by its URL on the next line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Audio\nhttp://203.0.113.10/files/notes/T001/1_voice.wav\n"));

        shadowOf(activity).clickMenuItem(R.id.action_gohome);
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home item reopens Home with goto set to 1, the same extra that login uses.
        assertEquals(1, home.getIntExtra("goto", 0));
    }

    @Test
    public void noteWithoutFilesHidesTheirBlocksAndDeleteMovesItToTrash() throws Exception {
        NoteDetailActivity activity = openFromList("POS terminal firmware");
        // A note with no stored files hides all three attachment blocks instead of showing them
        // empty.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_sound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_doc).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        // Delete asks first. After confirmation the screen finishes and the server sets the note's
        // status to 2, the value this test expects for a trashed note.
        assertEquals("Delete this Note ?", waitForDialogText());
        confirm();
        waitFor(activity::isFinishing);
        assertEquals(2, note(2).get("note_status").getAsInt());
    }

    @Test
    public void unknownNoteAndExpiredSessionAreShown() throws Exception {
        loginAndOpenHome("T001", "tech123");
        // Building from a note_id extra skips the list; the server has no note 99, so the screen
        // shows an error toast.
        Intent byId = new Intent(app(), NoteDetailActivity.class).putExtra("note_id", 99);
        NoteDetailActivity unknown = Robolectric.buildActivity(NoteDetailActivity.class, byId).setup().get();
        waitFor(() -> "Error view Note: 99".equals(ShadowToast.getTextOfLatestToast()));
        // With no note loaded, share and delete do nothing: no screen starts and no dialog
        // appears.
        shadowOf(unknown).clickMenuItem(R.id.action_share);
        shadowOf(unknown).clickMenuItem(R.id.action_cancel);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(shownDialog());

        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class,
                byId.putExtra("note_id", 3)).setup().get();
        waitFor(() -> text(activity, R.id.tv_title).equals("Spare parts to order"));
        // Removing the token makes the confirmed delete fail the session check, so note 3 keeps
        // status 1.
        server.store().userById("T001").remove("token_id");
        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        confirm();
        assertEquals(activity.getString(R.string.need_relogin), waitForDialogText());
        assertEquals(1, note(3).get("note_status").getAsInt());
    }
}

/*
 * Tests the notes screen and its two tabs of active and deleted notes: row contents, the share
 * intent, tab badges, refresh, the confirm dialogs for delete, restore and purge, and how a
 * refusal, a lost connection, an expired session and a late reply are handled. Each test opens
 * notes through the base class and reads a tab's list through shown. It checks both the rows and
 * the note records in the fake server store, where note_status 1 marks an active note and 2 a
 * deleted one, as the assertions use them.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.NotesAppTest;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.view.MyCustomTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import desktech.server.Reply;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoteListFragmentTest extends NotesAppTest {

    /**
     * Reads the badge text from the tab's custom view. Tab 0 carries the active count and tab 1
     * the deleted count.
     */
    private String badge(HomeActivity home, int tab) {
        MyCustomTabLayout tabs = home.findViewById(R.id.tabs);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.textview_tab_badge)).getText().toString();
    }

    @Test
    public void notesEntryShowsActiveAndDeletedTabsAndRefreshes() throws Exception {
        HomeActivity home = openNotes("T001", "tech123");
        RecyclerView active = shown(home, 1, 3);
        assertEquals(List.of("Spare parts to order", "POS terminal firmware", "ATM Bank Nusantara Kemang"), titles(active));
        View atm = row(active, "ATM Bank Nusantara Kemang");
        // The row with an attachment shows both its mark and attachment icons, and its created
        // time is shown to the minute. The firmware row has no attachment, so its icon is GONE.
        assertEquals(View.VISIBLE, atm.findViewById(R.id.note_mark).getVisibility());
        assertEquals(View.VISIBLE, atm.findViewById(R.id.note_attachment).getVisibility());
        assertEquals("2026-12-10 09:15", ((TextView) atm.findViewById(R.id.tv_created)).getText().toString());
        assertEquals(View.GONE, row(active, "POS terminal firmware").findViewById(R.id.note_attachment).getVisibility());
        assertEquals("3", badge(home, 0));

        // Sharing starts a chooser whose EXTRA_INTENT holds the text. That text starts with the
        // title and the full created timestamp with seconds, and ends with the attachment label
        // and its file URL.
        tap(atm.findViewById(R.id.iv_share));
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ATM Bank Nusantara Kemang\n2026-12-10 09:15:00\n"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Document\nhttp://203.0.113.10/files/notes/T001/1_checklist.txt"));

        home.getViewPager().setCurrentItem(1);
        assertEquals(List.of("Old router password", "Visit plan November"), titles(shown(home, 2, 2)));
        assertEquals("2", badge(home, 1));

        // A copy of an existing note with a new id, a new title and status 2 acts as a note
        // deleted on another phone. The toolbar refresh must grow the deleted tab from two rows to
        // three.
        JsonObject added = note(2).deepCopy();
        added.addProperty("note_id", 40);
        added.addProperty("note_title", "Written on another phone");
        added.addProperty("note_status", 2);
        server.store().list("notes").add(added);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        shown(home, 2, 3);
    }

    @Test
    public void deleteRestoreAndPurgeAskFirstAndMoveTheNote() throws Exception {
        HomeActivity home = openNotes("T001", "tech123");
        // Delete on the active tab asks first. After confirming, the note leaves the active list
        // and its stored status becomes 2.
        tap(row(shown(home, 1, 3), "POS terminal firmware").findViewById(R.id.iv_delete));
        assertEquals("Delete this Note ?", waitForDialogText());
        confirm();
        assertEquals(List.of("Spare parts to order", "ATM Bank Nusantara Kemang"), titles(shown(home, 1, 2)));
        assertEquals(2, note(2).get("note_status").getAsInt());

        home.getViewPager().setCurrentItem(1);
        // On the deleted tab the edit button restores the note. After confirming, the stored
        // status returns to 1 and the pager stays on item 1, the deleted tab.
        tap(row(shown(home, 2, 3), "Old router password").findViewById(R.id.iv_edit));
        assertEquals("Restore this note?", waitForDialogText());
        confirm();
        RecyclerView deleted = shown(home, 2, 2);
        assertEquals(List.of("POS terminal firmware", "Visit plan November"), titles(deleted));
        assertEquals(1, home.getViewPager().getCurrentItem());
        assertEquals(1, note(4).get("note_status").getAsInt());

        // Delete on the deleted tab purges the note: the stored record is removed entirely, so
        // note(5) returns null.
        tap(row(deleted, "Visit plan November").findViewById(R.id.iv_delete));
        assertEquals("Remove this note forever?", waitForDialogText());
        confirm();
        assertEquals(List.of("POS terminal firmware"), titles(shown(home, 2, 1)));
        assertNull(note(5));
    }

    @Test
    public void refusedActionAndLostConnectionAreShown() throws Exception {
        HomeActivity home = openNotes("T001", "tech123");
        RecyclerView active = shown(home, 1, 3);
        // Only the store changes, so the row stays on screen and the delete still reaches the
        // server. The server refuses it and its message is shown as a dialog.
        note(3).addProperty("note_status", 2); // deleted meanwhile on another phone
        tap(row(active, "Spare parts to order").findViewById(R.id.iv_delete));
        confirm();
        assertEquals("The note is already deleted", waitForDialogText());

        // With the server stopped, the request cannot connect and the failure is reported as a
        // toast rather than a dialog.
        server.stop();
        tap(row(active, "POS terminal firmware").findViewById(R.id.iv_delete));
        confirm();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error,Internet Connection not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        HomeActivity home = openNotes("T001", "tech123");
        RecyclerView active = shown(home, 1, 3);
        // Removing the stored token makes the refresh fail authentication. The relogin dialog
        // shows and the list shown before is emptied.
        server.store().userById("T001").remove("token_id");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertEquals(home.getString(R.string.need_relogin), waitForDialogText());
        assertEquals(List.of(), titles(shown(() -> active, 0)));
    }

    @Test
    public void leavingBeforeTheListArrives() throws Exception {
        HomeActivity home = loginAndOpenHome("T001", "tech123");
        // The latch holds the handler's reply until the test has opened the clients screen, so the
        // reply arrives after the notes fragment was left. The adapter taken earlier must still
        // receive the single note.
        CountDownLatch left = new CountDownLatch(1);
        JsonArray data = new JsonArray();
        data.add(note(1));
        // the list answers only once the user has left the notes for another screen
        server.register("tech_list_active_notes", r -> { left.await(); return Reply.success("Notes", data); });
        openDrawerItem(home, R.id.nav_notes);
        // The adapter is kept before navigating away, because the fragment's view is replaced and
        // its count could not be read afterwards.
        RecyclerView.Adapter<?> list = shown(home, 1, 0).getAdapter();
        openDrawerItem(home, R.id.nav_clients);
        left.countDown();
        waitFor(() -> list.getItemCount() == 1);
    }
}

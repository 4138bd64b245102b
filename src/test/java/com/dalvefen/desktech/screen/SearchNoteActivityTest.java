/*
 * Robolectric tests for the note search screen, reached from the notes home as user T001.
 * openSearch triggers the toolbar's search action, builds the screen from the started intent and
 * clears pending started activities, so later checks see only what the search screen starts. The
 * tests check filtering, opening a note, and deleting, restoring and purging notes from the result
 * list.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.NotesAppTest;
import com.dalvefen.desktech.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchNoteActivityTest extends NotesAppTest {

    private SearchNoteActivity openSearch() throws InterruptedException {
        HomeActivity home = openNotes("T001", "tech123");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchNoteActivity activity = Robolectric.buildActivity(SearchNoteActivity.class, waitForStartedActivity()).setup().get();
        // Without this clear, getNextStartedActivity would return the search intent again instead
        // of the note detail.
        shadowOf(app()).clearNextStartedActivities();
        return activity;
    }

    private RecyclerView results(SearchNoteActivity activity, int count) throws InterruptedException {
        // Returns the list once it shows count rows, so callers can use it both to wait and to
        // assert the size.
        return shown(() -> activity.findViewById(R.id.recycleview), count);
    }

    @Test
    public void typedTextFiltersTheNotesAndAHitOpensIt() throws Exception {
        SearchNoteActivity activity = openSearch();
        results(activity, 5);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("PRINTER", false);
        // "Spare parts to order" does not contain the query in its title, so matching looks at
        // more than the title.
        assertEquals(List.of("Spare parts to order", "POS terminal firmware"), titles(results(activity, 2)));

        tap(row(results(activity, 2), "Spare parts to order").findViewById(R.id.cont_item));
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("", false);
        results(activity, 5);
    }

    @Test
    public void deleteRestoreAndPurgeFromTheResults() throws Exception {
        SearchNoteActivity activity = openSearch();
        tap(row(results(activity, 5), "POS terminal firmware").findViewById(R.id.iv_delete));
        assertEquals("Delete this Note ?", waitForDialogText());
        confirm();
        // Deleting a note keeps it in the list and sets note_status to 2.
        waitFor(() -> note(2).get("note_status").getAsInt() == 2);

        // On a deleted note the edit icon asks to restore it, and confirming sets note_status back
        // to 1.
        tap(row(results(activity, 5), "Old router password").findViewById(R.id.iv_edit));
        assertEquals("Restore this note?", waitForDialogText());
        confirm();
        waitFor(() -> note(4).get("note_status").getAsInt() == 1);

        // For a note already deleted, the delete icon removes it for good: the list drops to four
        // rows and the store no longer has note 5.
        tap(row(results(activity, 5), "Visit plan November").findViewById(R.id.iv_delete));
        assertEquals("Remove this note forever?", waitForDialogText());
        confirm();
        results(activity, 4);
        assertNull(note(5));
    }
}

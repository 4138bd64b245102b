package com.dalvefen.desktech;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalvefen.desktech.fragment.NoteListFragment;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** What the notes tests share: the notes screen, its lists' rows, the dialogs' buttons, a device's recorder. */
@Config(shadows = NotesAppTest.DeviceMediaRecorder.class)
public abstract class NotesAppTest extends AppTest {

    /** MediaRecorder as a device has it: prepare only once configured, opening the output file; a recording writes it. */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        public static int takes;

        @Implementation
        protected void prepare() {
            if (getState() != STATE_DATA_SOURCE_CONFIGURED) throw new IllegalStateException("prepare in state " + getState());
            try {
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                DeviceMediaRecorder.<RuntimeException>sneakyThrow(e); // the platform's prepare throws it as is
            }
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }

        @Implementation
        protected void start() {
            super.start();
            takes++;
        }

        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.createDirectories(Path.of(getOutputPath()).getParent());
                Files.write(Path.of(getOutputPath()), ("take " + takes).getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Each test starts the app afresh, so ButterKnife's static one-tap-per-frame gate is open again
     * (a test of the same sandbox that ended right after a tap leaves it shut).
     */
    @Before
    public void openTapGate() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Logs in and opens the drawer's Notes entry. */
    protected HomeActivity openNotes(String userId, String password) throws InterruptedException {
        HomeActivity home = loginAndOpenHome(userId, password);
        openDrawerItem(home, R.id.nav_notes);
        return home;
    }

    /** The list of the notes tab (1 active, 2 deleted), once it shows count rows (a refresh makes new tabs). */
    protected RecyclerView shown(HomeActivity home, int status, int count) throws InterruptedException {
        return shown(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof NoteListFragment && f.getArguments().getInt("column-count") == status)
                    return f.getView().findViewById(R.id.list);
            return null;
        }, count);
    }

    /** The list, once it shows count rows. */
    protected RecyclerView shown(Supplier<RecyclerView> lists, int count) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = lists.get()) != null && list[0].getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        return list[0];
    }

    /** The titles of the list's rows. */
    protected List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return titles;
    }

    /** The row showing this title, scrolled into view. */
    protected View row(RecyclerView list, String title) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++)
                if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(title))
                    return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a view and lets the main looper run (the app's click listeners take one tap per frame). */
    protected void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recorder dialog on top, shown on screen (its chronometer ticks only in a visible window). */
    protected AlertDialog recorder() {
        AlertDialog recorder = (AlertDialog) ShadowDialog.getLatestDialog();
        recorder.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return recorder;
    }

    /** Taps the recorder's record button and lets the seconds pass. */
    protected void record(AlertDialog recorder, int seconds) {
        tap(recorder.findViewById(R.id.btnRecord));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses a button of the dialog on top. */
    protected void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** A seeded or saved note, as the server keeps it. */
    protected JsonObject note(int id) {
        return server.store().find("notes", "note_id", String.valueOf(id));
    }
}

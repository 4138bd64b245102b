/*
 * Shows one note's title, date, text, star mark, image, audio and document link, taking the note
 * either from a serialized object in the launching intent or by fetching it from the server by id.
 * onCreate picks the source, then showNote either fills the views directly or calls fetchNote,
 * whose callback parses the reply, sets the note and calls showNote again. When the note has an
 * http audio address, an ExoPlayer is built and wired to a play button, a seek bar and two time
 * labels, which a handler refreshes once a second while playing. The menu offers edit, share, a
 * confirmed delete posted to the server, and navigation, and onDestroy releases the player.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class NoteDetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_created)
    TextView tv_created;
    @BindView(R.id.tv_note)
    TextView tv_note;

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.lin_image)
    LinearLayout lin_image;
    @BindView(R.id.lin_sound)
    LinearLayout lin_sound;
    @BindView(R.id.lin_doc)
    LinearLayout lin_doc;

    @BindView(R.id.note_star)
    ImageView note_star;

    /**
     * Null until the note arrives from the intent extra or from the fetch reply; share, delete,
     * edit and the image and document clicks all read it.
     */
    private NoteObject note;
    /**
     * Holds whichever progress dialog is showing, for delete or for loading; the fetch callbacks
     * cancel it.
     */
    ProgressDialog progressDialog;
    private String logTag = "NoteDetailActivity";

    //audio
    @BindView(R.id.mediacontroller_progress)
    SeekBar seekPlayerProgress;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.time_current)
    TextView txtCurrentTime;
    @BindView(R.id.player_end_time)
    TextView txtEndTime;

    /**
     * Built only by preparePlayer, when the note has an http audio address; null otherwise and
     * after onDestroy releases it.
     */
    private SimpleExoPlayer player;
    /**
     * Mirrors the play or pause choice; the progress runnable stops reposting itself once this is
     * false.
     */
    private boolean playing = false;
    /**
     * Created on the first progress update and reused after that.
     */
    private Handler handler;
    /**
     * Server id from the note_id extra; 0 means there is no id to fetch.
     */
    private int noteId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        ButterKnife.bind(this);

        setupToolbar();

        // An object extra wins over note_id; if neither extra is present, note stays null and
        // noteId stays 0, so showNote neither shows nor fetches anything.
        if (getIntent().hasExtra("object")) {
            noteId = 0;
            // hasExtra being true means the extras bundle exists; the serializable value is cast
            // to NoteObject.
            note = (NoteObject) Objects.requireNonNull(getIntent().getExtras()).getSerializable("object");
        } else if (getIntent().hasExtra("note_id")) {
            note = null;
            noteId = getIntent().getExtras().getInt("note_id");
        }

        showNote();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_note_detail, menu);
        return true;
    }

    /**
     * Stops and releases the player along with the activity; setting it to null also makes the
     * progress runnable stop at its next tick.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent nextIntent;
        // Each branch breaks and then reaches the superclass handler, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Edit passes the current note and marks the origin as detail; this screen
                // finishes, so the editor does not come back to it.
                nextIntent = new Intent(this, NoteNewActivity.class);
                nextIntent.putExtra("object", note);
                nextIntent.putExtra("from", "detail");
                startActivity(nextIntent);
                finish();
                break;

            case R.id.action_share:
                shareNote();
                break;

            case R.id.action_cancel:
                confirmDelete();
                break;

            case android.R.id.home:
                finish();
                break;

            case R.id.action_gohome:
                nextIntent = new Intent(this, HomeActivity.class);
                nextIntent.putExtra("goto", 1);
                startActivity(nextIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmDelete() {
        if (note == null) return; // still loading, or the fetch failed
        DialogUtils.showConfirmationDialogAlt(
                this,
                "Delete this Note ?",
                "Delete",
                "Cancel",
                createDeleteListener(), null);
    }

    /**
     * The body holds the title, the created date, a rule line, the description, then one labelled
     * line for each attachment whose address starts with http; only the addresses are sent, not
     * the files.
     */
    private void shareNote() {
        if (note == null) return; // still loading, or the fetch failed
        String subject = note.getNote_title();
        String createdDate = note.getCreated_date();

        String body = note.getNote_title() + "\n"
                + CommonUtils.formatDateSeconds(createdDate) + "\n"
                + "____________________________" + "\n"
                + note.getNote_description() + "\n\n";

        if (note.getNote_image() != null && note.getNote_image().startsWith("http")) {
            body += "Image\n" + note.getNote_image() + "\n";
        }
        if (note.getNote_audio() != null && note.getNote_audio().startsWith("http")) {
            body += "Audio\n" + note.getNote_audio() + "\n";
        }
        if (note.getNote_document() != null && note.getNote_document().startsWith("http")) {
            // No newline follows the document address, because it is the last part of the body.
            body += "Document\n" + note.getNote_document();
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * On confirm, shows a progress dialog and posts the saved token, the device's http.agent
     * property and the note id; the reply goes to a NoteDetailCallback built with this activity.
     */
    private DialogInterface.OnClickListener createDeleteListener() {
        return (dialogInterface, i) -> {
            progressDialog = CommonUtils.showProgressDialog(this, "Deleting...", logTag);
            ArrayMap<String, Object> paramMap = new ArrayMap<>();
            paramMap.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
            paramMap.put("user_agent", System.getProperty("http.agent"));
            paramMap.put("note_id", note.getNote_id());
            HttpUtils.getInstance().postParams("http://203.0.113.10/rest/tech_delete_Notes", paramMap, logTag, new NoteDetailCallback(this));
        };
    }

    /**
     * success closes the screen, error_001 goes to the relogin handler, and any other status shows
     * the server message; both status and msg must be present, otherwise getString throws and the
     * reply is only logged.
     */
    void handleDeleteResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            if (status.equals("success")) {
                finish();
            } else if (status.equals("error_001")) {
                CommonUtils.handleReloginError(this, status);
            } else {
                DialogUtils.showErrorMessage(this, "" + msg, "Close", null);
            }
        } catch (Exception e) {
            DebugLog.info(logTag, e.toString());
        }
    }

    /**
     * The toolbar title is cleared so the bar shows only the up arrow and the menu; the note title
     * appears in tv_title instead.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
    }

    /**
     * Fills the views when the note is known, otherwise starts a fetch if there is an id; the
     * fetch callback calls this again with the note set, so the second pass takes the first
     * branch.
     */
    private void showNote() {
        if (note != null) {
            // Only a mark of exactly 1 shows the filled star; any other value shows the outline.
            if (note.getNote_mark() == 1)
                note_star.setImageResource(R.drawable.ic_note_star);
            else
                note_star.setImageResource(R.drawable.ic_note_star_off);

            tv_title.setText(note.getNote_title());
            String cDate = CommonUtils.formatDateMinute(note.getCreated_date());
            // An updated date replaces the created one unless it is null or the literal text
            // "null"; for example, created 10:00 and updated 11:30 shows the 11:30 time.
            if (note.getUpdated_date() != null && !note.getUpdated_date().equals("null")) {
                cDate = CommonUtils.formatDateMinute(note.getUpdated_date());
            }
            tv_created.setText(cDate);
            tv_note.setText(note.getNote_description());

            // Each attachment counts only when its address starts with http; otherwise its whole
            // section is hidden.
            if (note.getNote_image() != null && note.getNote_image().startsWith("http")) {
                GlideUtils.getGlideRequests(this).load(note.getNote_image()).into(iv_image);
                lin_image.setVisibility(View.VISIBLE);
            } else {
                lin_image.setVisibility(View.GONE);
            }

            if (note.getNote_audio() != null && note.getNote_audio().startsWith("http")) {
                // The player is built and prepared here, but playback waits for the play button.
                preparePlayer(Uri.parse(note.getNote_audio()));
                lin_sound.setVisibility(View.VISIBLE);
            } else {
                lin_sound.setVisibility(View.GONE);
            }

            if (note.getNote_document() != null && note.getNote_document().startsWith("http")) {
                // The document section is only shown here; opening the document happens in
                // docCLick.
                lin_doc.setVisibility(View.VISIBLE);
            } else {
                lin_doc.setVisibility(View.GONE);
            }

        } else if(noteId != 0) {
            fetchNote();
        }
    }

    /**
     * Opens the document address in whichever app handles a view intent for it.
     */
    @OnClick(R.id.iv_doc)
    void docCLick() {
        if (note.getNote_document() != null && note.getNote_document().startsWith("http")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(note.getNote_document())));
        }
    }

    /**
     * Hands the image address to ImageViewActivity as a string extra.
     */
    @OnClick(R.id.iv_image)
    void imgCLick() {
        if (note.getNote_image() != null && note.getNote_image().startsWith("http")) {
            Intent i = new Intent(this, ImageViewActivity.class);
            i.putExtra("data", "" + note.getNote_image());
            startActivity(i);
        }
    }

    /**
     * Posts the saved token and noteId; on success the reply is handled before the progress dialog
     * is cancelled, and on failure the error is only logged, so the screen stays empty.
     */
    public void fetchNote() {
        progressDialog = DialogUtils.showProgress(this, "Loading...", this.logTag);
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        paramMap.put("note_id", this.noteId);
        String apiUrl = "http://203.0.113.10/rest/tech_view_notes";
        DebugLog.info(this.logTag, "post: " + apiUrl);
        HttpUtils.getInstance().postParams(apiUrl, paramMap, this.logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(NoteDetailActivity.this.logTag, "" + response);
                NoteDetailActivity.this.handleNoteResponse(response);
                NoteDetailActivity.this.progressDialog.cancel();
            }

            @Override
            public void onFailure(String response) {
                DebugLog.error(NoteDetailActivity.this.logTag, response);
                NoteDetailActivity.this.progressDialog.cancel();
            }
        });
    }

    /**
     * error_001 shows the relogin dialog; any other reply must hold a data array whose first
     * object becomes the note, after which showNote fills the views.
     */
    private void handleNoteResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("error_001")) {
                CommonUtils.showReloginDialog(this);
            } else {
                note = CommonUtils.noteFromJson(jsonObject.getJSONArray("data").getJSONObject(0));
                showNote();
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
            // the note is still unset when the response could not be parsed
            Toast.makeText(this, "Error view Note: " + (note != null ? note.getNote_id() : noteId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a player with default track selection and load control, then a progressive media
     * source for the single audio address; prepare starts buffering, and the listener's READY
     * event fills in the times.
     */
    private void preparePlayer(Uri uri) {
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).setLoadControl(new DefaultLoadControl()).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "vserv2019"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
        // The listener is added before prepare so that no state change is missed.
        player.addListener(playerListener);
        player.prepare(mediaSource);
        setupViews();
    }

    /**
     * Runs right after prepare, when the duration may not be known yet; startProgressUpdates sets
     * the seek bar max again on READY.
     */
    private void setupViews() {
        setupPlayButton();
        setupSeekBar();
        bindTimeViews();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
     * zero: 3725000 ms is 3725 s, which gives 1:02:05, while 65000 ms gives 01:05.
     */
    private String formatTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Resets the bar, sets its max and shows both times, then posts a runnable that refreshes them
     * every 1000 ms for as long as the player exists and playing is true; once either condition
     * fails, the runnable stops reposting itself.
     */
    private void startProgressUpdates() {
        seekPlayerProgress.setProgress(0);
        // The cast applies before the division, so the max is in whole seconds: a 185400 ms track
        // gives a max of 185.
        seekPlayerProgress.setMax((int) player.getDuration() / 1000);
        txtCurrentTime.setText(formatTime((int) player.getCurrentPosition()));
        txtEndTime.setText(formatTime((int) player.getDuration()));

        if (handler == null) handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null && playing) {
                    seekPlayerProgress.setMax((int) player.getDuration() / 1000);
                    // Progress is in whole seconds to match the max.
                    int mCurrentPosition = (int) player.getCurrentPosition() / 1000;
                    seekPlayerProgress.setProgress(mCurrentPosition);
                    txtCurrentTime.setText(formatTime((int) player.getCurrentPosition()));
                    txtEndTime.setText(formatTime((int) player.getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Looks up the two labels again by the same ids that ButterKnife already bound.
     */
    private void bindTimeViews() {
        txtCurrentTime = findViewById(R.id.time_current);
        txtEndTime = findViewById(R.id.player_end_time);
    }

    private void setupSeekBar() {
        seekPlayerProgress.requestFocus();
        seekPlayerProgress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags cause a seek; progress set by the update runnable would
                        // otherwise seek the player back to its own position every second.
                        if (!fromUser) return;
                        // Progress is in seconds, so it is scaled back to milliseconds: a progress
                        // of 42 seeks to 42000 ms.
                        player.seekTo(progress * 1000);
                    }
                });

        seekPlayerProgress.setMax(0);
        // The duration may still be unknown here; startProgressUpdates sets the max again once the
        // player is ready.
        seekPlayerProgress.setMax((int) player.getDuration() / 1000);
    }

    /**
     * Each click flips the current playing state.
     */
    private void setupPlayButton() {
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaying(!playing);
            }
        });
    }

    /**
     * playWhenReady follows the flag; pausing only swaps the icon and lets the runnable stop, so
     * the bar stays where it was, while playing restarts the progress updates.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        player.setPlayWhenReady(this.playing);
        if (!this.playing) {
            btnPlay.setImageResource(android.R.drawable.ic_media_play);
        } else {
            startProgressUpdates();
            btnPlay.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    /**
     * Only ENDED and READY change anything; the other callbacks and states only log.
     */
    private Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(logTag, "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(logTag, "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady)
                    + " playbackState = " + playbackState);

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Log.i(logTag, "Playback buffering!");
                    break;
                // At the end, playback is paused and then sought back to 0, so the next play
                // starts from the beginning.
                case Player.STATE_ENDED:
                    Log.i(logTag, "Playback ended!");
                    //Stop playback and return to start position
                    setPlaying(false);
                    player.seekTo(0);
                    break;
                // READY follows prepare and also each seek, so the bar and times are refreshed
                // each time; the runnable keeps going only while playing is set.
                case Player.STATE_READY:
                    Log.i(logTag, "ExoPlayer ready! pos: " + player.getCurrentPosition()
                            + " max: " + formatTime((int) player.getDuration()));
                    startProgressUpdates();
                    break;
                case Player.STATE_IDLE:
                    Log.i(logTag, "ExoPlayer idle!");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i(logTag, "onPlaybackError: " + error.getMessage());
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i(logTag, "onTracksChanged");
        }

    };
}

/*
 * Dialog fragment that records microphone audio to one fixed file on external storage and reports
 * the path to a save listener. onCreateDialog inflates the layout, binds the chronometer and
 * record button with ButterKnife, and builds an AlertDialog with Save and Cancel buttons.
 * createOutputFile, called from onCreateView, sets outputPath, and initRecorder hands it to each
 * new recorder. The record button's tag holds its state: "record" starts a fresh recorder and the
 * chronometer, and any other value stops them. Save requires a nonzero chronometer reading, stops
 * the recorder and passes outputPath on; onDestroy resets and releases the recorder.
 */
package com.dalvefen.desktech.view;

import android.animation.Animator;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.utils.DebugLog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;

public class DialogRecorder extends DialogFragment {


    /**
     * Both views are assigned by DialogRecorder_ViewBinding when ButterKnife.bind runs in
     * onCreateDialog.
     */
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.btnRecord)
    FloatingActionButton floatingActionButton;

    /**
     * The labels are read when onCreateDialog builds the buttons, so setSaveAction must come
     * before the dialog is created.
     */
    private String saveLabel = "Save";
    private String cancelLabel = "Cancel";

    private SaveListener onSaveListener;
    /**
     * Receives "close" when Cancel is pressed, if it is set.
     */
    private SaveListener onCancelListener;
    private MediaRecorder recorder;
    /**
     * Null until createOutputFile runs; initRecorder passes it to setOutputFile.
     */
    private String outputPath = null;
    private String title;
    private String logTag = "DialogRecorder";

    /**
     * Releases any earlier recorder, builds a new one, then prepares and starts it; MediaRecorder
     * requires prepare before start. Only on success do the tag, icon and chronometer (base reset
     * to now, so it reads from zero) switch to the recording state. A failure shows a toast and
     * leaves the button in the record state.
     */
    private void startRecording(FloatingActionButton button) {
        try {
            if (recorder != null) {
                recorder.release();
            }
            initRecorder();
            recorder.prepare();
            recorder.start();
            button.setTag("stop");
            button.setImageResource(R.drawable.ic_stop);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } catch (IllegalStateException e) {
            DebugLog.error(logTag, "IllegalStateException: " + e.toString());
            Toast.makeText(getContext(), "Recording failed", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            DebugLog.error(logTag, "IOException: " + e.toString());
            Toast.makeText(getContext(), "Recording failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Grows the view by 10%, then on end animates it back to full size. The second animation
     * clears the listener so its own end doesn't start another round.
     */
    private void animatePress(final View v) {
        Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
                android.R.interpolator.fast_out_slow_in);
        v.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setInterpolator(interpolator)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.animate()
                                .setListener(null)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    /**
     * stop then reset returns the recorder to its idle state. Any exception is logged and ignored,
     * including stop on a recorder that never started and a NullPointerException when no recorder
     * exists. The button returns to the record state either way.
     */
    private void stopRecording(FloatingActionButton button) {
        try {
            recorder.stop();
            recorder.reset();
            chronometer.stop();
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
        }
        button.setTag("record");
        button.setImageResource(R.drawable.ic_mic);
    }

    private File createOutputFile() {
        // A fixed name at the storage root, so every recording uses the same path.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tech_recording.3gp";
        return new File(outputPath);
    }

    /**
     * The arguments bundle is empty; title and labels are set through setters.
     */
    public static DialogRecorder newInstance() {
        Bundle args = new Bundle();
        DialogRecorder fragment = new DialogRecorder();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The calls follow MediaRecorder's required order: audio source, then output format, then
     * encoder, all before prepare.
     */
    private void initRecorder() {
        recorder = new MediaRecorder();

        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int errCode, int errExtra) {
                DebugLog.info(logTag, "setOnErrorListener errCode: " + errCode);
            }
        });

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 15 * 1000 * 60 = 900000 ms.
        recorder.setMaxDuration(15 * 1000 * 60); //15min
        recorder.setOutputFile(outputPath);

        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // The toast appears for any info event, but only the max-duration event stops the
                // recording.
                DebugLog.info(logTag, "what: " + what + "|" + "extra: " + extra);

                Toast.makeText(getContext(), "Audio duration reached", Toast.LENGTH_LONG).show();
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // The text is set before stopRecording stops the chronometer, so it stays at
                    // 15:00.
                    chronometer.setText("15:00");
                    stopRecording(floatingActionButton);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (recorder != null) {
                // reset before release, and the field is nulled so later calls see no recorder.
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            DebugLog.error(logTag, "onDestroy: " + e.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // outputPath must be set before initRecorder configures a recorder.
        createOutputFile();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setSaveAction(String label, final SaveListener saveListener) {
        saveLabel = label;
        onSaveListener = saveListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches no longer dismiss the dialog, so it closes only through
        // its buttons.
        setCancelable(false);
    }

    @OnClick(R.id.btnRecord)
    void clickRecord(FloatingActionButton button) {
        animatePress(button);
        // The tag must be non-null here: only the exact string "record" starts recording.
        if (button.getTag().equals("record"))
            startRecording(button);
        else
            stopRecording(button);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, since the AlertDialog hosts the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.record_dialog_mine, null);
        ButterKnife.bind(this, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(title);

        builder.setPositiveButton(saveLabel, (dialogInterface, i) -> {
            // Splits the chronometer's "MM:SS" text. For example, "00:00" means nothing was
            // recorded, so the user is warned and the listener is skipped.
            String[] time = chronometer.getText().toString().split(":");
            if (Integer.parseInt(time[0]) == 0 && Integer.parseInt(time[1]) == 0) {
                Toast.makeText(getActivity(), "Please click record first", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // stop can throw if recording already ended through the stop button or the
                // duration limit; the exception is logged and the path is still reported.
                recorder.stop();
                recorder.reset();
                chronometer.stop();
            } catch (Exception e) {
                DebugLog.error(logTag, e.toString());
            }

            if (onSaveListener != null)
                onSaveListener.onResult(outputPath);
        });

        builder.setNegativeButton(cancelLabel, (dialogInterface, i) -> {
            // Cancel leaves the recorder running; it is released in onDestroy.
            if (onCancelListener != null)
                onCancelListener.onResult("close");
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    /**
     * onResult gets the output path on Save or "close" on Cancel.
     */
    public interface SaveListener {
        void onResult(String fileName);
    }
}

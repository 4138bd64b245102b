/*
 * Connects NoteDetailActivity's fields to views found by id under a given root view, and sends
 * clicks on iv_image and iv_doc to imgCLick and docCLick through debouncing listeners. The
 * constructor does every lookup and fails if a required view is missing or of the wrong type.
 * unbind clears every field and both listeners, and it may run only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already used up.
   */
  private NoteDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View imageClickView;

  private View docClickView;

  public NoteDetailActivity_ViewBinding(final NoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_created = Utils.findRequiredViewAsType(source, R.id.tv_created, "field 'tv_created'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    // iv_image is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'imgCLick'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCLick();
      }
    });
    target.lin_image = Utils.findRequiredViewAsType(source, R.id.lin_image, "field 'lin_image'", LinearLayout.class);
    target.lin_sound = Utils.findRequiredViewAsType(source, R.id.lin_sound, "field 'lin_sound'", LinearLayout.class);
    target.lin_doc = Utils.findRequiredViewAsType(source, R.id.lin_doc, "field 'lin_doc'", LinearLayout.class);
    target.seekPlayerProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'seekPlayerProgress'", SeekBar.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'txtCurrentTime'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.player_end_time, "field 'txtEndTime'", TextView.class);
    target.note_star = Utils.findRequiredViewAsType(source, R.id.note_star, "field 'note_star'", ImageView.class);
    // iv_doc has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_doc, "method 'docCLick'");
    docClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docCLick();
      }
    });
  }

  @Override
  public void unbind() {
    NoteDetailActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_created = null;
    target.tv_note = null;
    target.iv_image = null;
    target.lin_image = null;
    target.lin_sound = null;
    target.lin_doc = null;
    target.seekPlayerProgress = null;
    target.btnPlay = null;
    target.txtCurrentTime = null;
    target.txtEndTime = null;
    target.note_star = null;

    // Removing the listeners stops the views from calling back into the activity.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    docClickView.setOnClickListener(null);
    docClickView = null;
  }
}

/*
 * Looks up the views of ProsesRemoteActivity's layout through ButterKnife's Utils, stores them in
 * the activity's fields, and wires ten click targets to activity methods. The constructor fills
 * every field in one pass from a single root view and records each clickable view in its own field
 * here. unbind() later reverses both steps. It must run at most once, after which this object
 * holds no references.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.view.MarqueeToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.wang.avi.AVLoadingIndicatorView;

public class ProsesRemoteActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind() sets it to null, and that null is the only sign that
   * bindings were cleared.
   */
  private ProsesRemoteActivity target;

  /**
   * These ten view fields exist only so unbind() can detach listeners; they hold the same objects
   * that were given to the activity.
   */
  private View viewJadwalSave;

  private View viewJadwalCancel;

  private View viewEditJadwal;

  private View viewCal;

  private View viewMulai;

  private View viewSelesai;

  private View viewEditType;

  private View viewNoteEdit;

  private View viewNoteSave;

  private View viewNoteCancel;

  /**
   * Every lookup is required: if an id is absent from source, or the view is not the stated class,
   * ButterKnife throws IllegalStateException naming the description string, and any fields
   * assigned before that stay set.
   */
  public ProsesRemoteActivity_ViewBinding(final ProsesRemoteActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MarqueeToolbar.class);
    target.etJadwal = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'etJadwal'", TextView.class);
    // The clickable views follow one order: find the view once, cast it into the activity field,
    // keep the raw reference, then attach a listener, so field and listener share one object.
    view = Utils.findRequiredView(source, R.id.bt_jadwal_save, "field 'btJadwalSave' and method 'onClickBt'");
    target.btJadwalSave = Utils.castView(view, R.id.bt_jadwal_save, "field 'btJadwalSave'", Button.class);
    viewJadwalSave = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still being handled, until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBt();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jadwal_cancel, "field 'btJadwalCancel' and method 'onClickBtCancel'");
    target.btJadwalCancel = Utils.castView(view, R.id.bt_jadwal_cancel, "field 'btJadwalCancel'", Button.class);
    viewJadwalCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtCancel();
      }
    });
    // The id name here differs from the field name; the id must match the layout, not the field.
    target.cont_jadwal = Utils.findRequiredViewAsType(source, R.id.cont_jawal, "field 'cont_jadwal'", LinearLayout.class);
    target.lin_bt_jadwal = Utils.findRequiredViewAsType(source, R.id.lin_bt_jadwal, "field 'lin_bt_jadwal'", LinearLayout.class);
    target.lin_cont_start = Utils.findRequiredViewAsType(source, R.id.lin_cont_start, "field 'lin_cont_start'", LinearLayout.class);
    target.lin_cont_finish = Utils.findRequiredViewAsType(source, R.id.lin_cont_finish, "field 'lin_cont_finish'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_jadwal, "field 'iv_edit_jadwal' and method 'editJadwal'");
    target.iv_edit_jadwal = Utils.castView(view, R.id.iv_edit_jadwal, "field 'iv_edit_jadwal'", Button.class);
    viewEditJadwal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to Button before it is passed on; if that cast fails, the
        // exception names parameter 0 of doClick and of editJadwal.
        target.editJadwal(Utils.<Button>castParam(v, "doClick", 0, "editJadwal", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cal, "field 'ivCal' and method 'dateOnclick'");
    target.ivCal = Utils.castView(view, R.id.iv_cal, "field 'ivCal'", ImageView.class);
    viewCal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_mulai, "field 'bt_mulai' and method 'onClickMulai'");
    target.bt_mulai = Utils.castView(view, R.id.bt_mulai, "field 'bt_mulai'", Button.class);
    viewMulai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMulai();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_selesai, "field 'bt_selesai' and method 'onClickSelesai'");
    target.bt_selesai = Utils.castView(view, R.id.bt_selesai, "field 'bt_selesai'", Button.class);
    viewSelesai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelesai();
      }
    });
    target.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
    target.ticket_created = Utils.findRequiredViewAsType(source, R.id.ticket_created, "field 'ticket_created'", TextView.class);
    target.date_start = Utils.findRequiredViewAsType(source, R.id.date_start, "field 'date_start'", TextView.class);
    target.date_finish = Utils.findRequiredViewAsType(source, R.id.date_finish, "field 'date_finish'", TextView.class);
    target.tvConfirmation = Utils.findRequiredViewAsType(source, R.id.tv_waiting_confirmation, "field 'tvConfirmation'", TextView.class);
    target.tvJobType = Utils.findRequiredViewAsType(source, R.id.tv_job_type, "field 'tvJobType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_edit_type, "field 'btEditType' and method 'onEditType'");
    target.btEditType = Utils.castView(view, R.id.bt_edit_type, "field 'btEditType'", Button.class);
    viewEditType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditType();
      }
    });
    target.lin_cont_button = Utils.findRequiredViewAsType(source, R.id.lin_cont_button, "field 'lin_cont_button'", LinearLayout.class);
    // No type is given here, so priority_circle is kept as a plain View and any View subclass in
    // the layout is accepted.
    target.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    view = Utils.findRequiredView(source, R.id.iv_note_edit, "field 'ivEditNote' and method 'editClick'");
    target.ivEditNote = Utils.castView(view, R.id.iv_note_edit, "field 'ivEditNote'", ImageView.class);
    viewNoteEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editClick();
      }
    });
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.cont_note_add = Utils.findRequiredViewAsType(source, R.id.cont_note_add, "field 'cont_note_add'", LinearLayout.class);
    target.cont_note_view = Utils.findRequiredViewAsType(source, R.id.cont_note_view, "field 'cont_note_view'", LinearLayout.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_note_save, "field 'bt_note_save' and method 'noteSave'");
    target.bt_note_save = Utils.castView(view, R.id.bt_note_save, "field 'bt_note_save'", Button.class);
    viewNoteSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noteSave();
      }
    });
    target.progress_start = Utils.findRequiredViewAsType(source, R.id.avi_loading, "field 'progress_start'", AVLoadingIndicatorView.class);
    // bt_note_cancel has no activity field; this listener and viewNoteCancel are the only
    // references made to it.
    view = Utils.findRequiredView(source, R.id.bt_note_cancel, "method 'editCancelClick'");
    viewNoteCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken before the field is cleared, so the rest of the method can still reach
    // the activity. Example: a first call clears everything, and a second call finds null and
    // throws.
    ProsesRemoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no bound views, so any later use of these fields in the
    // activity meets null.
    target.toolbar = null;
    target.etJadwal = null;
    target.btJadwalSave = null;
    target.btJadwalCancel = null;
    target.cont_jadwal = null;
    target.lin_bt_jadwal = null;
    target.lin_cont_start = null;
    target.lin_cont_finish = null;
    target.iv_edit_jadwal = null;
    target.ivCal = null;
    target.bt_mulai = null;
    target.bt_selesai = null;
    target.ticket_id = null;
    target.ticket_created = null;
    target.date_start = null;
    target.date_finish = null;
    target.tvConfirmation = null;
    target.tvJobType = null;
    target.btEditType = null;
    target.lin_cont_button = null;
    target.priority_circle = null;
    target.ivEditNote = null;
    target.tvNote = null;
    target.cont_note_add = null;
    target.cont_note_view = null;
    target.et_note = null;
    target.bt_note_save = null;
    target.progress_start = null;

    // Each anonymous listener captures the activity. Removing them breaks the
    // view-to-listener-to-activity chain, which would otherwise keep the activity reachable while
    // the views live.
    viewJadwalSave.setOnClickListener(null);
    viewJadwalSave = null;
    viewJadwalCancel.setOnClickListener(null);
    viewJadwalCancel = null;
    viewEditJadwal.setOnClickListener(null);
    viewEditJadwal = null;
    viewCal.setOnClickListener(null);
    viewCal = null;
    viewMulai.setOnClickListener(null);
    viewMulai = null;
    viewSelesai.setOnClickListener(null);
    viewSelesai = null;
    viewEditType.setOnClickListener(null);
    viewEditType = null;
    viewNoteEdit.setOnClickListener(null);
    viewNoteEdit = null;
    viewNoteSave.setOnClickListener(null);
    viewNoteSave = null;
    viewNoteCancel.setOnClickListener(null);
    viewNoteCancel = null;
  }
}

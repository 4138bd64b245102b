/*
 * Binds ProsesVisitActivity's layout in the same way as the remote screen, but with two extra
 * click targets and two extra date text views. The constructor looks up each view by id, casts it,
 * assigns it to an activity field, and attaches a debouncing click listener where the activity has
 * a handler. The twelve raw views are kept here for unbind(). unbind() clears the activity fields,
 * then the listeners, and may be called only once.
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

public class ProsesVisitActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this object fills. It is cleared first in unbind(), and that null is
   * what rejects a repeat call.
   */
  private ProsesVisitActivity target;

  /**
   * Raw references to the twelve clickable views, kept so that their listeners can be removed
   * without going through the activity.
   */
  private View viewJadwalSave;

  private View viewJadwalCancel;

  private View viewEditJadwal;

  private View viewCal;

  private View viewMulai;

  private View viewSelesai;

  private View viewBerangkat;

  private View viewTiba;

  private View viewEditType;

  private View viewNoteEdit;

  private View viewNoteSave;

  private View viewNoteCancel;

  /**
   * source is the root searched for every id. A missing id or a wrong class throws
   * IllegalStateException at that lookup, so the layout must hold every id below with the stated
   * type.
   */
  public ProsesVisitActivity_ViewBinding(final ProsesVisitActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MarqueeToolbar.class);
    target.etJadwal = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'etJadwal'", TextView.class);
    // The view is found once and reused for both the field cast and the listener, so there is no
    // second lookup and both refer to one object.
    view = Utils.findRequiredView(source, R.id.bt_jadwal_save, "field 'btJadwalSave' and method 'onClickBt'");
    target.btJadwalSave = Utils.castView(view, R.id.bt_jadwal_save, "field 'btJadwalSave'", Button.class);
    viewJadwalSave = view;
    // The debounce gate is shared by all listeners of this kind: a second tap on any bound button
    // before the main thread re-enables it is ignored.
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
    target.cont_jadwal = Utils.findRequiredViewAsType(source, R.id.cont_jawal, "field 'cont_jadwal'", LinearLayout.class);
    // The field is linButtonJadwal here, while the id is lin_bt_jadwal; only the id has to match
    // the layout.
    target.linButtonJadwal = Utils.findRequiredViewAsType(source, R.id.lin_bt_jadwal, "field 'linButtonJadwal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_jadwal, "field 'iv_edit_jadwal' and method 'editJadwal'");
    target.iv_edit_jadwal = Utils.castView(view, R.id.iv_edit_jadwal, "field 'iv_edit_jadwal'", Button.class);
    viewEditJadwal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // editJadwal receives the clicked view cast to Button. A failed cast throws
        // IllegalStateException that names doClick and editJadwal with parameter index 0.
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
    target.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
    target.ticket_created = Utils.findRequiredViewAsType(source, R.id.ticket_created, "field 'ticket_created'", TextView.class);
    // date_depart and date_arrive exist on this screen only; they are required like the other text
    // views.
    target.date_depart = Utils.findRequiredViewAsType(source, R.id.date_depart, "field 'date_depart'", TextView.class);
    target.date_arrive = Utils.findRequiredViewAsType(source, R.id.date_arrive, "field 'date_arrive'", TextView.class);
    target.date_start = Utils.findRequiredViewAsType(source, R.id.date_start, "field 'date_start'", TextView.class);
    target.date_finish = Utils.findRequiredViewAsType(source, R.id.date_finish, "field 'date_finish'", TextView.class);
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
    // bt_berangkat and bt_tiba are wired in the same find-cast-store-listen order as the other
    // buttons, and the handlers take no arguments.
    view = Utils.findRequiredView(source, R.id.bt_berangkat, "field 'bt_berangkat' and method 'onClickBerangkat'");
    target.bt_berangkat = Utils.castView(view, R.id.bt_berangkat, "field 'bt_berangkat'", Button.class);
    viewBerangkat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBerangkat();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tiba, "field 'bt_tiba' and method 'onClickTiba'");
    target.bt_tiba = Utils.castView(view, R.id.bt_tiba, "field 'bt_tiba'", Button.class);
    viewTiba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTiba();
      }
    });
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
    // Kept as an uncast View, so the layout may use any View type for circle_priority.
    target.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    // The note edit and cancel handlers here are editNoteClick and editNoteCancelClick, so the
    // activity must declare methods with exactly these names.
    view = Utils.findRequiredView(source, R.id.iv_note_edit, "field 'ivEditNote' and method 'editNoteClick'");
    target.ivEditNote = Utils.castView(view, R.id.iv_note_edit, "field 'ivEditNote'", ImageView.class);
    viewNoteEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editNoteClick();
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
    // Only a listener is bound for bt_note_cancel; the activity gets no field for it, and
    // viewNoteCancel is the sole reference kept.
    view = Utils.findRequiredView(source, R.id.bt_note_cancel, "method 'editNoteCancelClick'");
    viewNoteCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editNoteCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before any clearing, so a call that throws
    // partway still blocks a repeat.
    ProsesVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty activity fields are nulled, including the two date views and the two buttons that
    // only this screen has.
    target.toolbar = null;
    target.etJadwal = null;
    target.btJadwalSave = null;
    target.btJadwalCancel = null;
    target.cont_jadwal = null;
    target.linButtonJadwal = null;
    target.iv_edit_jadwal = null;
    target.ivCal = null;
    target.ticket_id = null;
    target.ticket_created = null;
    target.date_depart = null;
    target.date_arrive = null;
    target.date_start = null;
    target.date_finish = null;
    target.bt_mulai = null;
    target.bt_selesai = null;
    target.bt_berangkat = null;
    target.bt_tiba = null;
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

    // Listeners are detached from the stored views, not from the activity fields, which are
    // already null at this point. This releases the activity captured by each listener.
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
    viewBerangkat.setOnClickListener(null);
    viewBerangkat = null;
    viewTiba.setOnClickListener(null);
    viewTiba = null;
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

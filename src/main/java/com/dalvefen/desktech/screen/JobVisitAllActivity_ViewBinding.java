/*
 * Connects JobVisitAllActivity's views and click handlers to an inflated layout, and undoes this
 * in unbind. The constructor finds the toolbar, etJadwal and five buttons by id, and fails with a
 * message naming the field if any of them is absent or of another type. etJadwal, btJadwal and
 * btberangkat also get click listeners that call dateOnclick, onClickBt and klikberangkat. unbind
 * nulls every field and detaches those three listeners.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;

public class JobVisitAllActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the bindings as already released.
   */
  private JobVisitAllActivity target;

  /**
   * These three views are kept only so unbind can remove the listeners attached to them.
   */
  private View viewEtJadwal;
  private View viewBtJadwal;
  private View viewBtBerangkat;

  public JobVisitAllActivity_ViewBinding(final JobVisitAllActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description text is used in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.et_jadwal, "field 'etJadwal' and method 'dateOnclick'");
    target.etJadwal = Utils.castView(view, R.id.et_jadwal, "field 'etJadwal'", TextInputEditText.class);
    viewEtJadwal = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap does not call
    // dateOnclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dateOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jadwal, "field 'btJadwal' and method 'onClickBt'");
    target.btJadwal = Utils.castView(view, R.id.bt_jadwal, "field 'btJadwal'", Button.class);
    viewBtJadwal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBt();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_berangkat, "field 'btberangkat' and method 'klikberangkat'");
    target.btberangkat = Utils.castView(view, R.id.bt_berangkat, "field 'btberangkat'", Button.class);
    viewBtBerangkat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.klikberangkat();
      }
    });
    // These three buttons are bound as fields only, with no click listener.
    target.bttiba = Utils.findRequiredViewAsType(source, R.id.bt_tiba, "field 'bttiba'", Button.class);
    target.btstart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btstart'", Button.class);
    target.btend = Utils.findRequiredViewAsType(source, R.id.bt_end, "field 'btend'", Button.class);
  }

  @Override
  public void unbind() {
    JobVisitAllActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etJadwal = null;
    target.btJadwal = null;
    target.btberangkat = null;
    target.bttiba = null;
    target.btstart = null;
    target.btend = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbinding.
    viewEtJadwal.setOnClickListener(null);
    viewEtJadwal = null;
    viewBtJadwal.setOnClickListener(null);
    viewBtJadwal = null;
    viewBtBerangkat.setOnClickListener(null);
    viewBtBerangkat = null;
  }
}

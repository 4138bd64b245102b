/*
 * Connects ServiceActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each view by id in source and assigns it straight into the activity's
 * package-private fields. It then attaches click listeners on the remove and add icons that call
 * minClick and addClick. unbind reverses all of this once: it nulls the fields, detaches both
 * listeners and drops its own references, and a second call throws because target is already null.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private ServiceActivity target;

  /**
   * Kept only so unbind can detach the listener, since the activity has no field for the remove
   * icon.
   */
  private View viewRemove;

  private View viewAdd;

  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and the description string names the affected field, so a layout that lacks
    // one of these ids fails at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_service_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_service_end, "field 'tv_end'", TextView.class);
    target.tv_sla_year = Utils.findRequiredViewAsType(source, R.id.tv_sla_year, "field 'tv_sla_year'", TextView.class);
    target.tv_sla_remain = Utils.findRequiredViewAsType(source, R.id.tv_sla_remain, "field 'tv_sla_remain'", TextView.class);
    target.tv_sla_type = Utils.findRequiredViewAsType(source, R.id.tv_sla_type, "field 'tv_sla_type'", TextView.class);
    target.tv_sla_status = Utils.findRequiredViewAsType(source, R.id.tv_sla_status, "field 'tv_sla_status'", TextView.class);
    target.tv_contract_no = Utils.findRequiredViewAsType(source, R.id.tv_contract_no, "field 'tv_contract_no'", TextView.class);
    target.tv_contract_name = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'tv_contract_name'", TextView.class);
    target.tv_contract_start = Utils.findRequiredViewAsType(source, R.id.tv_contract_start, "field 'tv_contract_start'", TextView.class);
    target.tv_contract_end = Utils.findRequiredViewAsType(source, R.id.tv_contract_end, "field 'tv_contract_end'", TextView.class);
    target.tv_contract_status = Utils.findRequiredViewAsType(source, R.id.tv_contract_status, "field 'tv_contract_status'", TextView.class);
    target.tv_contract_note = Utils.findRequiredViewAsType(source, R.id.tv_contract_note, "field 'tv_contract_note'", TextView.class);
    target.tv_remain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tv_remain'", TextView.class);
    target.tv_maintenance = Utils.findRequiredViewAsType(source, R.id.tv_maintenance, "field 'tv_maintenance'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_contract_desc = Utils.findRequiredViewAsType(source, R.id.tv_contract_desc, "field 'tv_contract_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_remove, "method 'minClick'");
    viewRemove = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after the previous click. That enabled flag is shared by all such listeners, so a tap on
    // minus also briefly blocks a tap on plus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tv_name = null;
    target.tv_status = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_sla_year = null;
    target.tv_sla_remain = null;
    target.tv_sla_type = null;
    target.tv_sla_status = null;
    target.tv_contract_no = null;
    target.tv_contract_name = null;
    target.tv_contract_start = null;
    target.tv_contract_end = null;
    target.tv_contract_status = null;
    target.tv_contract_note = null;
    target.tv_remain = null;
    target.tv_maintenance = null;
    target.tv_desc = null;
    target.tv_contract_desc = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the old activity.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}

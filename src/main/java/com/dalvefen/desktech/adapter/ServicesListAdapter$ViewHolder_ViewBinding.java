/*
 * Fills a ServicesListAdapter.ViewHolder's three fields, the container, service name and client,
 * from one row view, and clears them again on unbind.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class ServicesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicesListAdapter.ViewHolder target;

  public ServicesListAdapter$ViewHolder_ViewBinding(ServicesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException, quoting the field description, if the id is missing or the
    // view is not the expected type.
    target.mView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mView'", RelativeLayout.class);
    target.service_name = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'service_name'", TextView.class);
    target.client = Utils.findRequiredViewAsType(source, R.id.client, "field 'client'", TextView.class);
  }

  /**
   * Nulls the three fields; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ServicesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.service_name = null;
    target.client = null;
  }
}

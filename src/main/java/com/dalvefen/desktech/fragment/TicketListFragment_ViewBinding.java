/*
 * Connects the fragment's progress bar to the inflated view on bind and releases it on unbind;
 * ButterKnife.bind creates it in onCreateView and onDestroyView calls unbind.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketListFragment_ViewBinding implements Unbinder {
  private TicketListFragment target;

  public TicketListFragment_ViewBinding(TicketListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no progress view of type ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TicketListFragment target = this.target;
    // A second unbind throws, so each binding is released once; afterwards progressBar is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}

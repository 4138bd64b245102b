/*
 * Fills a TicketAttachmentAdapter.ViewHolder's single image field from its row view and clears it
 * again on unbind.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketAttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketAttachmentAdapter.ViewHolder target;

  public TicketAttachmentAdapter$ViewHolder_ViewBinding(TicketAttachmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    TicketAttachmentAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}

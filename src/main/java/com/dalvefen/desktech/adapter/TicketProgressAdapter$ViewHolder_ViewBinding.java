/*
 * Butter Knife binding for TicketProgressAdapter.ViewHolder. The constructor finds the date and
 * description views by id and throws if either is missing or has the wrong type. unbind clears
 * both fields and the holder reference, and a second call throws.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketProgressAdapter.ViewHolder holder;

  public TicketProgressAdapter$ViewHolder_ViewBinding(TicketProgressAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketProgressAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.date = null;
    holder.desc = null;
  }
}

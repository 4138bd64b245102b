/*
 * Butter Knife binding for TicketCommentAdapter.ViewHolder. The constructor looks up four row
 * views by id and stores them in the holder's fields, and it throws if a view is missing or has
 * the wrong type. unbind nulls those fields and drops the holder; a second unbind throws because
 * the holder reference is already null.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketCommentAdapter.ViewHolder holder;

  public TicketCommentAdapter$ViewHolder_ViewBinding(TicketCommentAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvMsg = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'tvMsg'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.timestamp_text_view, "field 'tvTime'", TextView.class);
    holder.tvSender = Utils.findRequiredViewAsType(source, R.id.sender_text_view, "field 'tvSender'", TextView.class);
    holder.bubble = Utils.findRequiredViewAsType(source, R.id.bubble, "field 'bubble'", CardView.class);
  }

  @Override
  public void unbind() {
    TicketCommentAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind already ran once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvMsg = null;
    holder.tvTime = null;
    holder.tvSender = null;
    holder.bubble = null;
  }
}

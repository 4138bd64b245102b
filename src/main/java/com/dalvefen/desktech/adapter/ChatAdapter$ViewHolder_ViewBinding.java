/*
 * Finds the views of one chat row inside the row's root view and assigns them to a
 * ChatAdapter.ViewHolder's fields, so that bind can use them. Calling unbind drops the holder
 * reference and nulls those fields again.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolder target;

  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws. Both
    // item_chat_sent and item_chat_rcv are bound through this holder, so both must contain all
    // these ids with matching view types.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'tvMsg'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.timestamp_text_view, "field 'tvTime'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.sender_text_view, "field 'tvSender'", TextView.class);
    target.bubble = Utils.findRequiredViewAsType(source, R.id.bubble, "field 'bubble'", CardView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.cont_frame = Utils.findRequiredViewAsType(source, R.id.cont_frame, "field 'cont_frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvTime = null;
    target.tvSender = null;
    target.bubble = null;
    target.img = null;
    target.cont_frame = null;
  }
}

/*
 * Finds a message-list row's clickable container, its name label and its unread counter in the row
 * view, and assigns them to a MessageListAdapter.ViewHolder. Calling unbind releases them again.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder target;

  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These lookups are required: item_message_list must define these ids with these view classes,
    // or construction throws.
    target.cont_view = Utils.findRequiredViewAsType(source, R.id.cont_view, "field 'cont_view'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tv_counter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'tv_counter'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields, so unbinding twice throws.
    this.target = null;

    target.cont_view = null;
    target.name = null;
    target.tv_counter = null;
  }
}

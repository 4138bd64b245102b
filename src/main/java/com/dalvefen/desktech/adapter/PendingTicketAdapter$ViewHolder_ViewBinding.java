/*
 * Connects one pending-ticket row's views to a PendingTicketAdapter.ViewHolder and routes taps on
 * the row container to clickContianer. The constructor finds each view by id and stores it in the
 * holder. unbind clears those fields and the one listener, and refuses to run a second time.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class PendingTicketAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null to mark the binding as cleared.
   */
  private PendingTicketAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the container's click listener.
   */
  private View containerItemView;

  public PendingTicketAdapter$ViewHolder_ViewBinding(final PendingTicketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, quoting the field description, if the id is
    // missing or the view has the wrong type.
    target.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
    target.ticket_date = Utils.findRequiredViewAsType(source, R.id.ticket_date, "field 'ticket_date'", TextView.class);
    target.ticket_service_name = Utils.findRequiredViewAsType(source, R.id.ticket_service_name, "field 'ticket_service_name'", TextView.class);
    target.ticket_vendor_name = Utils.findRequiredViewAsType(source, R.id.ticket_vendor_name, "field 'ticket_vendor_name'", TextView.class);
    // A single lookup both fills containerItem and receives the click listener.
    view = Utils.findRequiredView(source, R.id.cont_item, "field 'containerItem' and method 'clickContianer'");
    target.containerItem = Utils.castView(view, R.id.cont_item, "field 'containerItem'", LinearLayout.class);
    containerItemView = view;
    // Debounced listener: repeat taps that arrive before it re-enables itself on the main thread
    // are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContianer();
      }
    });
    // The priority marker is stored as a plain View, so no type cast is needed; only its
    // background is changed later.
    target.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    target.pending_item = Utils.findRequiredViewAsType(source, R.id.pending_item, "field 'pending_item'", TextView.class);
    target.bug = Utils.findRequiredViewAsType(source, R.id.bug, "field 'bug'", ImageView.class);
    target.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", ImageView.class);
  }

  /**
   * Nulls every view field on the holder and detaches the container listener; throws
   * IllegalStateException if already unbound.
   */
  @Override
  public void unbind() {
    PendingTicketAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticket_id = null;
    target.ticket_date = null;
    target.ticket_service_name = null;
    target.ticket_vendor_name = null;
    target.containerItem = null;
    target.priority_circle = null;
    target.pending_item = null;
    target.bug = null;
    target.attachment = null;

    containerItemView.setOnClickListener(null);
    containerItemView = null;
  }
}

/*
 * Connects the comment fragment's five view fields to the views in a given root and routes taps on
 * the send icon to sendMsg. The click listener captures the fragment, so unbind both clears the
 * fields and removes that listener; unbind works only once.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketDetailCommentFragment_ViewBinding implements Unbinder {
  private TicketDetailCommentFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View imgSendView;

  public TicketDetailCommentFragment_ViewBinding(final TicketDetailCommentFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // Looked up once for both the field and the click hookup; the label names both in the error
    // for a missing view.
    view = Utils.findRequiredView(source, R.id.img_send, "field 'img_send' and method 'sendMsg'");
    target.img_send = Utils.castView(view, R.id.img_send, "field 'img_send'", ImageView.class);
    imgSendView = view;
    // ButterKnife's debouncing listener ignores clicks that follow too closely, on top of sendMsg
    // hiding the icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    target.cont_send = Utils.findRequiredViewAsType(source, R.id.cont_send, "field 'cont_send'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TicketDetailCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.et_msg = null;
    target.progress = null;
    target.img_send = null;
    target.cont_send = null;

    // Removing the listener drops the view's reference to the fragment captured above.
    imgSendView.setOnClickListener(null);
    imgSendView = null;
  }
}

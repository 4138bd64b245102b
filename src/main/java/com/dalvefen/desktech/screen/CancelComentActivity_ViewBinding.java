/*
 * Binds CancelComentActivity's toolbar, comment box and ticket id label, and makes a tap on the
 * label call tiketClick. The label is found once with findRequiredView, cast into the field and
 * kept in viewTiketid. It is kept because unbind must remove its listener after the activity's
 * fields are nulled. The debouncing listener skips taps that arrive too soon after the previous
 * one.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class CancelComentActivity_ViewBinding implements Unbinder {
  private CancelComentActivity target;

  private View viewTiketid;

  public CancelComentActivity_ViewBinding(final CancelComentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tiketid, "field 'tvTiketid' and method 'tiketClick'");
    target.tvTiketid = Utils.castView(view, R.id.tiketid, "field 'tvTiketid'", TextView.class);
    viewTiketid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiketClick();
      }
    });
  }

  @Override
  public void unbind() {
    CancelComentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.comment = null;
    target.tvTiketid = null;

    // Detaching the listener stops a late tap from calling tiketClick on an unbound activity.
    viewTiketid.setOnClickListener(null);
    viewTiketid = null;
  }
}

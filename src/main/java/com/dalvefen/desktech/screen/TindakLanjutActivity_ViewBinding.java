/*
 * Binds TindakLanjutActivity's toolbar, two tab labels and two layouts from source, and routes
 * taps on the labels to remoteClick and visitClick. unbind nulls those fields and detaches both
 * listeners, and it throws if called a second time.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TindakLanjutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TindakLanjutActivity target;

  private View viewRemote;

  private View viewVisit;

  public TindakLanjutActivity_ViewBinding(final TindakLanjutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_remote is looked up once and used both as the tvRemote field, through castView, and as
    // the click target. The description names both uses, so the error message if the view is
    // missing covers each.
    view = Utils.findRequiredView(source, R.id.tv_remote, "field 'tvRemote' and method 'remoteClick'");
    target.tvRemote = Utils.castView(view, R.id.tv_remote, "field 'tvRemote'", TextView.class);
    viewRemote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_visit, "field 'tvVisit' and method 'visitClick'");
    target.tvVisit = Utils.castView(view, R.id.tv_visit, "field 'tvVisit'", TextView.class);
    viewVisit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visitClick();
      }
    });
    target.linVisit = Utils.findRequiredViewAsType(source, R.id.lin_visit, "field 'linVisit'", LinearLayout.class);
    target.linRemote = Utils.findRequiredViewAsType(source, R.id.lin_remote, "field 'linRemote'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TindakLanjutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvRemote = null;
    target.tvVisit = null;
    target.linVisit = null;
    target.linRemote = null;

    // These views are held here only so their listeners can be cleared.
    viewRemote.setOnClickListener(null);
    viewRemote = null;
    viewVisit.setOnClickListener(null);
    viewVisit = null;
  }
}

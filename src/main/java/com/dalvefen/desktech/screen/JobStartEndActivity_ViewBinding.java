/*
 * Connects JobStartEndActivity's toolbar and two text views to its layout, and forwards debounced
 * taps on lin_start_finish to startfinishClick. unbind reverses both and may be called only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

// Binds the views and click handler of JobStartEndActivity.
public class JobStartEndActivity_ViewBinding implements Unbinder {
  private JobStartEndActivity target;

  /**
   * Kept only so unbind can detach the click listener, because the activity has no field for this
   * view.
   */
  private View viewStartFinish;

  public JobStartEndActivity_ViewBinding(final JobStartEndActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_start_finish, "method 'startfinishClick'");
    viewStartFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startfinishClick();
      }
    });
  }

  @Override
  public void unbind() {
    JobStartEndActivity target = this.target;
    // target is cleared before the fields, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.subTitle = null;

    viewStartFinish.setOnClickListener(null);
    viewStartFinish = null;
  }
}

/*
 * Binds JobVisitArriveActivity's toolbar, title and subtitle views and attaches a debounced click
 * listener to lin_arrive_start that calls startArrivedClick; unbind reverses both. A missing view
 * makes the constructor fail with a message naming the field or method.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class JobVisitArriveActivity_ViewBinding implements Unbinder {
  private JobVisitArriveActivity target;

  private View viewLinArriveStart;

  public JobVisitArriveActivity_ViewBinding(final JobVisitArriveActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitle'", TextView.class);
    // lin_arrive_start has no field in the activity, so the view is stored here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.lin_arrive_start, "method 'startArrivedClick'");
    viewLinArriveStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startArrivedClick();
      }
    });
  }

  @Override
  public void unbind() {
    JobVisitArriveActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.subTitle = null;

    // The listener captures target, so it is removed to stop the view from keeping the activity
    // alive.
    viewLinArriveStart.setOnClickListener(null);
    viewLinArriveStart = null;
  }
}

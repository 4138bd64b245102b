/*
 * Butter Knife binding for DetailTicketActivity: the constructor finds bottom_navigation in the
 * source view and assigns it, failing if it is missing or of another type, and unbind nulls the
 * field and throws when called a second time.
 */
package com.dalvefen.desktech.screen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DetailTicketActivity_ViewBinding implements Unbinder {
  private DetailTicketActivity target;

  public DetailTicketActivity_ViewBinding(DetailTicketActivity target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    DetailTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
  }
}

/*
 * Looks up the navigation drawer view and the custom tab layout in a source view and stores them
 * in a HomeActivity's fields. Calling unbind later nulls those fields, and it may be called only
 * once per binding.
 */
package com.dalvefen.desktech;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.view.MyCustomTabLayout;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class throws instead of
    // leaving the field null.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", MyCustomTabLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.tabLayout = null;
  }
}

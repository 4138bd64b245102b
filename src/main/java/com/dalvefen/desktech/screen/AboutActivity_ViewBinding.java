/*
 * Binds AboutActivity's six annotated view fields to the views with matching ids inside source,
 * and clears them again on unbind. Each findRequiredViewAsType call throws if its id is missing or
 * the view has another type, and the quoted field name appears in that error. No listeners are
 * set, so unbind only has to null the fields.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linContact = Utils.findRequiredViewAsType(source, R.id.lin_contact, "field 'linContact'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.website, "field 'website'", TextView.class);
    target.tv_versi = Utils.findRequiredViewAsType(source, R.id.tv_versi, "field 'tv_versi'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.linContact = null;
    target.email = null;
    target.phone = null;
    target.website = null;
    target.tv_versi = null;
  }
}

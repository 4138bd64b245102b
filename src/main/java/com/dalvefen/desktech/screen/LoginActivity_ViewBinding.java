/*
 * Connects LoginActivity's annotated fields and click methods to the views under a given root. The
 * constructor looks up each required view by id, casts it, assigns it to the activity and attaches
 * click listeners. Those listeners call forgotClick, login, login_tech and login_tech1. The four
 * clicked views are kept so unbind can detach their listeners; unbind also nulls the activity's
 * fields and may run only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private LoginActivity target;

  private View viewForgot;

  private View viewLogin;

  private View viewLoginTech;

  private View viewLoginTech1;

  /**
   * The description string in each lookup names the field or method in the error raised when an id
   * is missing or has the wrong type.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'username'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", TextInputEditText.class);
    // The forgot view is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.forgot, "field 'tvForgot' and method 'forgotClick'");
    target.tvForgot = Utils.castView(view, R.id.forgot, "field 'tvForgot'", TextView.class);
    viewForgot = view;
    // The debouncing listener drops a second click arriving before the main thread resets it, so a
    // double tap calls forgotClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotClick();
      }
    });
    target.tv_versi = Utils.findRequiredViewAsType(source, R.id.tv_versi, "field 'tv_versi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // Id bt_login_tech1 maps to login_tech, and bt_login_tech maps to login_tech1 below.
    view = Utils.findRequiredView(source, R.id.bt_login_tech1, "method 'login_tech'");
    viewLoginTech = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_tech();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_tech, "method 'login_tech1'");
    viewLoginTech1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_tech1();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.linContent = null;
    target.username = null;
    target.password = null;
    target.tvForgot = null;
    target.tv_versi = null;

    // Clearing the listeners stops the views from keeping the activity's click handlers alive.
    viewForgot.setOnClickListener(null);
    viewForgot = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginTech.setOnClickListener(null);
    viewLoginTech = null;
    viewLoginTech1.setOnClickListener(null);
    viewLoginTech1 = null;
  }
}

/*
 * Wires ProfileFragment to its layout. The constructor looks up each required view by id, assigns
 * it to the matching fragment field, and attaches click listeners for the save label, the
 * edit-profile button and the photo-edit icon. unbind nulls those fields and removes the
 * listeners. Construction must happen before the fields are used, and unbind may run only once.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.view.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already released.
   */
  private ProfileFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners; the fragment has no
   * fields for the edit views, so they are kept only for that.
   */
  private View tvSaveView;

  private View editProfileView;

  private View ppEditView;

  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every id
   * listed. tv_save is both a field and a click target, so it is found once and then cast.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvNama'", TextView.class);
    target.tvBdate = Utils.findRequiredViewAsType(source, R.id.tv_bdate, "field 'tvBdate'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNik = Utils.findRequiredViewAsType(source, R.id.tv_nik, "field 'tvNik'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'tvSave'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // Debouncing listeners drop clicks that arrive in quick succession, so a double tap calls the
    // fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSave();
      }
    });
    target.contLayanan = Utils.findRequiredViewAsType(source, R.id.cont_layanan, "field 'contLayanan'", LinearLayout.class);
    target.ivPp = Utils.findRequiredViewAsType(source, R.id.iv_pp, "field 'ivPp'", CircleImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
    target.lin_manager = Utils.findRequiredViewAsType(source, R.id.lin_manager, "field 'lin_manager'", LinearLayout.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.location_container = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'location_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_profile, "method 'editClicked'");
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ppedit, "method 'ppEdit'");
    ppEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ppEdit();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNama = null;
    target.tvBdate = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvJob = null;
    target.tvStatus = null;
    target.tvNik = null;
    target.tvSave = null;
    target.contLayanan = null;
    target.ivPp = null;
    target.container = null;
    target.tvManager = null;
    target.lin_manager = null;
    target.tvLive = null;
    target.location_container = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    ppEditView.setOnClickListener(null);
    ppEditView = null;
  }
}

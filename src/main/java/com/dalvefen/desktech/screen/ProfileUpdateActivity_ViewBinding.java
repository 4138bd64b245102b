/*
 * Connects ProfileUpdateActivity's view fields to the views under a given root, by id, and clears
 * them again. The constructor looks up each of the 17 views with findRequiredViewAsType, which
 * fails if a view is absent or of another type; the description string names the field in that
 * failure. unbind sets the same fields and the stored target to null, so a second call throws.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ProfileUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind and then set to null, which marks the bindings as cleared.
     */
    private ProfileUpdateActivity target;

    /**
     * Each lookup writes one non-private field of the activity, and the order of the lookups does
     * not matter.
     */
    public ProfileUpdateActivity_ViewBinding(ProfileUpdateActivity target, View source) {
        this.target = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextInputEditText.class);
        target.etDate = Utils.findRequiredViewAsType(source, R.id.et_bdate, "field 'etDate'", TextInputEditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
        target.etPass1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'etPass1'", TextInputEditText.class);
        target.etpass2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'etpass2'", TextInputEditText.class);
        target.spinnerSex = Utils.findRequiredViewAsType(source, R.id.spinner_sex, "field 'spinnerSex'", Spinner.class);
        target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
        target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.tilPass = Utils.findRequiredViewAsType(source, R.id.til_pass, "field 'tilPass'", TextInputLayout.class);
        target.tilJob = Utils.findRequiredViewAsType(source, R.id.til_job, "field 'tilJob'", TextInputLayout.class);
        target.etJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etJob'", TextInputEditText.class);
        target.lin_status = Utils.findRequiredViewAsType(source, R.id.lin_status, "field 'lin_status'", LinearLayout.class);
        target.spinStatus = Utils.findRequiredViewAsType(source, R.id.spinner_status, "field 'spinStatus'", Spinner.class);
        target.switch_live = Utils.findRequiredViewAsType(source, R.id.switch_live_location, "field 'switch_live'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        ProfileUpdateActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a later call hits the guard above.
        this.target = null;

        target.etName = null;
        target.etDate = null;
        target.toolbar = null;
        target.etPhone = null;
        target.etEmail = null;
        target.etPass1 = null;
        target.etpass2 = null;
        target.spinnerSex = null;
        target.tilName = null;
        target.tilPhone = null;
        target.tilEmail = null;
        target.tilPass = null;
        target.tilJob = null;
        target.etJob = null;
        target.lin_status = null;
        target.spinStatus = null;
        target.switch_live = null;
    }
}

/*
 * Wires JobVisitActivity's annotated fields and click handlers to a source view and undoes that in
 * unbind. Each clickable view is looked up by id and kept. The schedule field and its button are
 * also cast into the target's fields, while the departure row gets only a listener. Each listener
 * is a debouncing one that calls dateOnclick, onClickBt or onClickSekarang, and unbind clears the
 * fields, detaches the listeners and throws if called twice.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;

public class JobVisitActivity_ViewBinding implements Unbinder {
    private JobVisitActivity target;

    /**
     * Held so unbind can remove the listeners, since lin_visit_sekarang has no field on the
     * target.
     */
    private View btJadwalView;
    private View etJadwalView;
    private View linVisitSekarangView;

    public JobVisitActivity_ViewBinding(final JobVisitActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The schedule field is found once and serves both as the etJadwal field and as the click
        // target for dateOnclick.
        view = Utils.findRequiredView(source, R.id.et_jadwal, "field 'etJadwal' and method 'dateOnclick'");
        target.etJadwal = Utils.castView(view, R.id.et_jadwal, "field 'etJadwal'", TextInputEditText.class);
        etJadwalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dateOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_jadwal, "field 'btJadwal' and method 'onClickBt'");
        target.btJadwal = Utils.castView(view, R.id.bt_jadwal, "field 'btJadwal'", Button.class);
        btJadwalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBt();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_visit_sekarang, "method 'onClickSekarang'");
        linVisitSekarangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSekarang();
            }
        });
    }

    @Override
    public void unbind() {
        JobVisitActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etJadwal = null;
        target.btJadwal = null;

        etJadwalView.setOnClickListener(null);
        etJadwalView = null;
        btJadwalView.setOnClickListener(null);
        btJadwalView = null;
        linVisitSekarangView.setOnClickListener(null);
        linVisitSekarangView = null;
    }
}

/*
 * Binds a DialogRecorder to its inflated layout: the constructor looks up the chronometer and
 * record button in the source view, writes them into the target's fields, and sends button clicks
 * to clickRecord. unbind clears those fields and the click listener, and a second unbind throws.
 */
package com.dalvefen.desktech.view;

import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DialogRecorder_ViewBinding implements Unbinder {
    private DialogRecorder target;

    private View recordButtonView;

    @UiThread
    public DialogRecorder_ViewBinding(final DialogRecorder target, View source) {
        this.target = target;

        View view;
        // The quoted strings only describe the field in the exception raised if the view is
        // missing or of the wrong type.
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        view = Utils.findRequiredView(source, R.id.btnRecord, "field 'floatingActionButton' and method 'clickRecord'");
        target.floatingActionButton = Utils.castView(view, R.id.btnRecord, "field 'floatingActionButton'", FloatingActionButton.class);
        recordButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach clickRecord.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Casts the clicked view to the type of clickRecord's parameter.
                target.clickRecord(Utils.castParam(clickedView, "doClick", 0, "clickRecord", 0, FloatingActionButton.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRecorder target = this.target;
        // The target is cleared first, so any later unbind fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chronometer = null;
        target.floatingActionButton = null;

        // Removing the listener stops the button from reaching the old target.
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;
    }
}

/*
 * Wires JobTypeActivity's annotated view fields and click handlers to a source view, and undoes
 * that wiring in unbind. The constructor looks up each required view by id, assigns the fields,
 * keeps the three clickable views, and gives them debouncing listeners that call cancelTicket,
 * remoteClick or visitClick. unbind clears the fields and listeners and works only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class JobTypeActivity_ViewBinding implements Unbinder {
    private JobTypeActivity target;

    /**
     * Kept so unbind can detach the listeners after the target's fields are cleared.
     */
    private View linCancelView;
    private View linRemoteView;
    private View linVisitView;

    public JobTypeActivity_ViewBinding(final JobTypeActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ticket_id = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'ticket_id'", TextView.class);
        target.ticket_created = Utils.findRequiredViewAsType(source, R.id.ticket_created, "field 'ticket_created'", TextView.class);
        target.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
        // lin_cancel is both a field and a click target, so it is looked up once, cast for the
        // field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.lin_cancel, "field 'lin_cancel' and method 'cancelTicket'");
        target.lin_cancel = Utils.castView(view, R.id.lin_cancel, "field 'lin_cancel'", LinearLayout.class);
        linCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelTicket();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_remote, "method 'remoteClick'");
        linRemoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Casts the clicked view to LinearLayout to match remoteClick's parameter type.
                target.remoteClick(Utils.castParam(v, "doClick", 0, "remoteClick", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_visit, "method 'visitClick'");
        linVisitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.visitClick(Utils.castParam(v, "doClick", 0, "visitClick", 0, LinearLayout.class));
            }
        });
    }

    @Override
    public void unbind() {
        JobTypeActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ticket_id = null;
        target.ticket_created = null;
        target.priority_circle = null;
        target.lin_cancel = null;

        linCancelView.setOnClickListener(null);
        linCancelView = null;
        linRemoteView.setOnClickListener(null);
        linRemoteView = null;
        linVisitView.setOnClickListener(null);
        linVisitView = null;
    }
}

/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up each required view by
 * id in the source view, casts it and stores it in the fragment's fields, then puts debounced
 * click listeners on the two radio buttons and the four status rows; each listener calls a method
 * on the fragment. unbind undoes this by nulling every field and removing every listener. It may
 * run only once, because a second call finds target already null and throws IllegalStateException.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; a null value is what marks the
     * bindings as already cleared.
     */
    private HomeFragment target;

    /**
     * These six views are kept only so that unbind can remove the click listeners set on them.
     */
    private View rbProblem1View;
    private View rbProblem2View;
    private View linNew;
    private View linInProgress;
    private View linClosed;
    private View linCanceled;

    /**
     * Each findRequiredViewAsType call throws if the id is absent from source or the view is not
     * of the given class, and the quoted field name goes into that error message, so a layout
     * change fails here rather than later with a null field.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.spinVendor = Utils.findRequiredViewAsType(source, R.id.spin_vendor, "field 'spinVendor'", Spinner.class);
        target.spinLayanan = Utils.findRequiredViewAsType(source, R.id.spin_layanan, "field 'spinLayanan'", Spinner.class);
        target.spinProblem = Utils.findRequiredViewAsType(source, R.id.spin_problem, "field 'spinProblem'", Spinner.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.count_new, "field 'tvNew'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.count_cancel, "field 'tvCancel'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.count_progress, "field 'tvProgress'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.count_close, "field 'tvClose'", TextView.class);
        target.tvOverdue = Utils.findRequiredViewAsType(source, R.id.count_overdue, "field 'tvOverdue'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.count_total, "field 'tvTotal'", TextView.class);
        target.tvSlaTahun = Utils.findRequiredViewAsType(source, R.id.sla_tahun, "field 'tvSlaTahun'", TextView.class);
        target.tvSlaSisa = Utils.findRequiredViewAsType(source, R.id.sla_sisa, "field 'tvSlaSisa'", TextView.class);
        target.tvGreeting = Utils.findRequiredViewAsType(source, R.id.tv_greeting, "field 'tvGreeting'", TextView.class);
        target.totalTiket = Utils.findRequiredViewAsType(source, R.id.total_tiket, "field 'totalTiket'", TextView.class);
        target.tv_sla_type = Utils.findRequiredViewAsType(source, R.id.sla_type, "field 'tv_sla_type'", TextView.class);
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
        target.container_contract = Utils.findRequiredViewAsType(source, R.id.container_contract, "field 'container_contract'", LinearLayout.class);
        target.contract_id = Utils.findRequiredViewAsType(source, R.id.contract_id, "field 'contract_id'", TextView.class);
        target.contract_name = Utils.findRequiredViewAsType(source, R.id.contract_name, "field 'contract_name'", TextView.class);
        target.contract_start = Utils.findRequiredViewAsType(source, R.id.contract_start, "field 'contract_start'", TextView.class);
        target.contract_end = Utils.findRequiredViewAsType(source, R.id.contract_end, "field 'contract_end'", TextView.class);
        target.contract_status = Utils.findRequiredViewAsType(source, R.id.contract_status, "field 'contract_status'", TextView.class);
        target.contract_sla_note = Utils.findRequiredViewAsType(source, R.id.contract_note, "field 'contract_sla_note'", TextView.class);

        View view;
        // One lookup serves both the field and the click handler, so the description names both.
        view = Utils.findRequiredView(source, R.id.rb_problem1, "field 'rb_problem1' and method 'rb1Click'");
        target.rb_problem1 = Utils.castView(view, R.id.rb_problem1, "field 'rb_problem1'", RadioButton.class);
        rbProblem1View = view;
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // castParam hands the clicked view to rb1Click as a RadioButton and throws if it
                // is some other kind of view.
                target.rb1Click(Utils.castParam(view, "doClick", 0, "rb1Click", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_problem2, "field 'rb_problem2' and method 'rb2Click'");
        target.rb_problem2 = Utils.castView(view, R.id.rb_problem2, "field 'rb_problem2'", RadioButton.class);
        rbProblem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rb2Click(Utils.castParam(view, "doClick", 0, "rb2Click", 0, RadioButton.class));
            }
        });
        // The status rows are not stored on the fragment; they only route clicks to the
        // no-argument handlers.
        view = Utils.findRequiredView(source, R.id.lin_new, "method 'newClickNew'");
        linNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.newClickNew();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_in_progress, "method 'inProgressClick'");
        linInProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.inProgressClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_closed, "method 'inProgressClosed'");
        linClosed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.inProgressClosed();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_canceled, "method 'canceledClicked'");
        linCanceled = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.canceledClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first, so any later call to unbind throws
        // instead of clearing twice.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the fragment from holding the destroyed view hierarchy after
        // its view is gone.
        target.tvName = null;
        target.spinVendor = null;
        target.spinLayanan = null;
        target.spinProblem = null;
        target.tvNew = null;
        target.tvCancel = null;
        target.tvProgress = null;
        target.tvClose = null;
        target.tvOverdue = null;
        target.tvTotal = null;
        target.tvSlaTahun = null;
        target.tvSlaSisa = null;
        target.tvGreeting = null;
        target.totalTiket = null;
        target.tv_sla_type = null;
        target.tvWelcome = null;
        target.container_contract = null;
        target.contract_id = null;
        target.contract_name = null;
        target.contract_start = null;
        target.contract_end = null;
        target.contract_status = null;
        target.contract_sla_note = null;
        target.rb_problem1 = null;
        target.rb_problem2 = null;

        // The anonymous listeners capture target, so they are removed as well; otherwise the views
        // would keep the fragment reachable.
        rbProblem1View.setOnClickListener(null);
        rbProblem1View = null;
        rbProblem2View.setOnClickListener(null);
        rbProblem2View = null;
        linNew.setOnClickListener(null);
        linNew = null;
        linInProgress.setOnClickListener(null);
        linInProgress = null;
        linClosed.setOnClickListener(null);
        linClosed = null;
        linCanceled.setOnClickListener(null);
        linCanceled = null;
    }
}

/*
 * Binds TicketDetailFragment's views. The constructor looks up each required view in the inflated
 * layout, stores it in the fragment's field and attaches click handlers that call back into the
 * fragment, and unbind reverses all of it. Construction must come after the layout is inflated,
 * and unbind may run only once. The binding keeps the three clickable views so it can detach their
 * listeners later.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private TicketDetailFragment target;

  /**
   * Kept only so unbind can remove the listener from this view; the same holds for the two views
   * below.
   */
  private View viewTvService;

  private View viewTvCompany;

  private View viewLinlay;

  public TicketDetailFragment_ViewBinding(final TicketDetailFragment target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no such id, so a renamed or removed view
    // fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'serviceClick'");
    // castView also checks the type and fails with the field name when the view is not a TextView.
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    viewTvService = view;
    // The debouncing listener drops clicks that arrive before the main thread has run its posted
    // re-enable, across all such listeners, so a fast double tap calls serviceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'companyClick'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    viewTvCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.companyClick();
      }
    });
    // Views that only show data are looked up and cast in one step; none of them gets a listener.
    target.tvTicketId = Utils.findRequiredViewAsType(source, R.id.tv_ticketid, "field 'tvTicketId'", TextView.class);
    target.tvReporter = Utils.findRequiredViewAsType(source, R.id.tv_reporter, "field 'tvReporter'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvPriority = Utils.findRequiredViewAsType(source, R.id.tv_priority, "field 'tvPriority'", TextView.class);
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tv_created, "field 'tvCreated'", TextView.class);
    target.tvVendor = Utils.findRequiredViewAsType(source, R.id.tv_vendor, "field 'tvVendor'", TextView.class);
    target.tvLayanan = Utils.findRequiredViewAsType(source, R.id.tv_layanan, "field 'tvLayanan'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTargetDate = Utils.findRequiredViewAsType(source, R.id.tv_target_date, "field 'tvTargetDate'", TextView.class);
    target.tvCause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
    target.tvSolution = Utils.findRequiredViewAsType(source, R.id.tv_solusi, "field 'tvSolution'", TextView.class);
    target.tvWorkaround = Utils.findRequiredViewAsType(source, R.id.tv_workaround, "field 'tvWorkaround'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_durasi, "field 'tvDuration'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.tvTypePekerjaan = Utils.findRequiredViewAsType(source, R.id.tv_tipe_pekerjaan, "field 'tvTypePekerjaan'", TextView.class);
    target.expand_ic = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expand_ic'", ImageView.class);
    target.tv_remote_schedule = Utils.findRequiredViewAsType(source, R.id.tv_remote_schedule, "field 'tv_remote_schedule'", TextView.class);
    target.tv_overdue = Utils.findRequiredViewAsType(source, R.id.tv_overdue, "field 'tv_overdue'", TextView.class);
    target.overdue_cont = Utils.findRequiredViewAsType(source, R.id.overdue_cont, "field 'overdue_cont'", LinearLayout.class);
    target.tv_visit_schedule = Utils.findRequiredViewAsType(source, R.id.tv_visit_schedule, "field 'tv_visit_schedule'", TextView.class);
    target.tv_visit_date = Utils.findRequiredViewAsType(source, R.id.tv_visit_date, "field 'tv_visit_date'", TextView.class);
    target.tv_visit_arrived = Utils.findRequiredViewAsType(source, R.id.tv_visit_arrived, "field 'tv_visit_arrived'", TextView.class);
    target.tv_visit_start = Utils.findRequiredViewAsType(source, R.id.tv_visit_start, "field 'tv_visit_start'", TextView.class);
    target.tv_visit_finish = Utils.findRequiredViewAsType(source, R.id.tv_visit_finish, "field 'tv_visit_finish'", TextView.class);
    target.tv_remote_start = Utils.findRequiredViewAsType(source, R.id.tv_remote_start, "field 'tv_remote_start'", TextView.class);
    target.tv_remote_finish = Utils.findRequiredViewAsType(source, R.id.tv_remote_finish, "field 'tv_remote_finish'", TextView.class);
    target.lin_visit = Utils.findRequiredViewAsType(source, R.id.lin_visit, "field 'lin_visit'", LinearLayout.class);
    target.lin_remote = Utils.findRequiredViewAsType(source, R.id.lin_remote, "field 'lin_remote'", LinearLayout.class);
    target.tv_problem_noproblem = Utils.findRequiredViewAsType(source, R.id.tv_problem_noproblem, "field 'tv_problem_noproblem'", TextView.class);
    target.tv_durasi_tiket = Utils.findRequiredViewAsType(source, R.id.tv_durasi_ticket, "field 'tv_durasi_tiket'", TextView.class);
    target.tv_pending_item = Utils.findRequiredViewAsType(source, R.id.tv_pending_item, "field 'tv_pending_item'", TextView.class);
    target.cont_pending_item = Utils.findRequiredViewAsType(source, R.id.cont_pending_item, "field 'cont_pending_item'", LinearLayout.class);
    target.ref_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ref, "field 'ref_ticket'", TextView.class);
    target.cont_ref_tiket = Utils.findRequiredViewAsType(source, R.id.cont_ref_tiket, "field 'cont_ref_tiket'", LinearLayout.class);
    target.location_container = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'location_container'", LinearLayout.class);
    // This layout has only a click method bound and no field, so nothing in the fragment points to
    // it.
    view = Utils.findRequiredView(source, R.id.linlay, "method 'contClicked'");
    viewLinlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to LinearLayout and fails with the method name and
        // parameter position if it is another type.
        target.contClicked(Utils.<LinearLayout>castParam(p0, "doClick", 0, "contClicked", 0, LinearLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    TicketDetailFragment target = this.target;
    // A second unbind fails here instead of clearing the fields of a fragment that may have been
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no views of a destroyed
    // layout.
    target.tvService = null;
    target.tvCompany = null;
    target.tvTicketId = null;
    target.tvReporter = null;
    target.tvStatus = null;
    target.tvPriority = null;
    target.tvCreated = null;
    target.tvVendor = null;
    target.tvLayanan = null;
    target.tvDesc = null;
    target.tvTargetDate = null;
    target.tvCause = null;
    target.tvSolution = null;
    target.tvWorkaround = null;
    target.tvDuration = null;
    target.tvNotes = null;
    target.tvTypePekerjaan = null;
    target.expand_ic = null;
    target.tv_remote_schedule = null;
    target.tv_overdue = null;
    target.overdue_cont = null;
    target.tv_visit_schedule = null;
    target.tv_visit_date = null;
    target.tv_visit_arrived = null;
    target.tv_visit_start = null;
    target.tv_visit_finish = null;
    target.tv_remote_start = null;
    target.tv_remote_finish = null;
    target.lin_visit = null;
    target.lin_remote = null;
    target.tv_problem_noproblem = null;
    target.tv_durasi_tiket = null;
    target.tv_pending_item = null;
    target.cont_pending_item = null;
    target.ref_ticket = null;
    target.cont_ref_tiket = null;
    target.location_container = null;

    // Listeners are removed so the views no longer call into the fragment through this binding.
    viewTvService.setOnClickListener(null);
    viewTvService = null;
    viewTvCompany.setOnClickListener(null);
    viewTvCompany = null;
    viewLinlay.setOnClickListener(null);
    viewLinlay = null;
  }
}

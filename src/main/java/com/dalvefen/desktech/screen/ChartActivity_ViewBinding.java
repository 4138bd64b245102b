/*
 * Wires ChartActivity's view fields to the views in source and routes taps on seven of them to the
 * activity's handlers. Each lookup is by id, and a missing view or a wrong type throws in the
 * constructor. So a layout change must keep every id and type listed here. The seven clickable
 * views are also held in private fields, because unbind needs them to detach their listeners after
 * the activity's fields are nulled. unbind may run only once per instance.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds target only until unbind; a null target marks the bindings as cleared.
 */
public class ChartActivity_ViewBinding implements Unbinder {
  private ChartActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can detach the listener set in the
   * constructor. The activity's own field is nulled first and cannot be used for that.
   */
  private View viewDateStart;

  private View viewDateEnd;

  private View viewClearService;

  private View viewClearVendor;

  private View viewClearProblem;

  private View viewRbProblem1;

  private View viewRbProblem2;

  /**
   * Lookups run in order and stop at the first missing or mistyped view, which throws and leaves
   * every later field unset.
   */
  public ChartActivity_ViewBinding(final ChartActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // For clickable views the lookup is split: findRequiredView fetches the view once, castView
    // checks its type for the field, and the same object gets the listener. The message names both
    // the field and the handler, so an error points at either.
    view = Utils.findRequiredView(source, R.id.date_start, "field 'dateStart' and method 'startClick'");
    target.dateStart = Utils.castView(view, R.id.date_start, "field 'dateStart'", TextInputEditText.class);
    viewDateStart = view;
    // The debouncing listener drops a tap that comes right after an earlier one, so a quick double
    // tap calls startClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_end, "field 'dateEnd' and method 'endClick'");
    target.dateEnd = Utils.castView(view, R.id.date_end, "field 'dateEnd'", TextInputEditText.class);
    viewDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endClick();
      }
    });
    target.conBawah = Utils.findRequiredViewAsType(source, R.id.con_bawah, "field 'conBawah'", LinearLayout.class);
    // The charts come in sets of three views, a PieChart, its ProgressBar and its empty-state
    // TextView, for status, priority, resolution, overdue, progress and, further down, response.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_status, "field 'mChart'", PieChart.class);
    target.progressStatus = Utils.findRequiredViewAsType(source, R.id.progress_status, "field 'progressStatus'", ProgressBar.class);
    target.empty_status = Utils.findRequiredViewAsType(source, R.id.empty_status, "field 'empty_status'", TextView.class);
    target.chartPriority = Utils.findRequiredViewAsType(source, R.id.pie_priority, "field 'chartPriority'", PieChart.class);
    target.progressPriority = Utils.findRequiredViewAsType(source, R.id.progress_priority, "field 'progressPriority'", ProgressBar.class);
    target.empty_priority = Utils.findRequiredViewAsType(source, R.id.empty_priority, "field 'empty_priority'", TextView.class);
    target.chartResolution = Utils.findRequiredViewAsType(source, R.id.pie_resolution, "field 'chartResolution'", PieChart.class);
    target.progressResolution = Utils.findRequiredViewAsType(source, R.id.progress_resolution, "field 'progressResolution'", ProgressBar.class);
    target.empty_resolution = Utils.findRequiredViewAsType(source, R.id.empty_resolution, "field 'empty_resolution'", TextView.class);
    target.chartOverdue = Utils.findRequiredViewAsType(source, R.id.pie_overdue, "field 'chartOverdue'", PieChart.class);
    target.progressOverdue = Utils.findRequiredViewAsType(source, R.id.progress_overdue, "field 'progressOverdue'", ProgressBar.class);
    target.empty_overdue = Utils.findRequiredViewAsType(source, R.id.empty_overdue, "field 'empty_overdue'", TextView.class);
    target.chartProgress = Utils.findRequiredViewAsType(source, R.id.pie_progress, "field 'chartProgress'", PieChart.class);
    target.progressProgress = Utils.findRequiredViewAsType(source, R.id.progress_progress, "field 'progressProgress'", ProgressBar.class);
    target.empty_progress = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'empty_progress'", TextView.class);
    // cont_user and spinnerUser sit between the progress and response sets. Like every other id
    // here, they must exist in the layout or the constructor throws.
    target.cont_user = Utils.findRequiredViewAsType(source, R.id.cont_user, "field 'cont_user'", LinearLayout.class);
    target.spinnerUser = Utils.findRequiredViewAsType(source, R.id.spin_user, "field 'spinnerUser'", Spinner.class);
    target.chartResponse = Utils.findRequiredViewAsType(source, R.id.pie_response, "field 'chartResponse'", PieChart.class);
    target.progressResponse = Utils.findRequiredViewAsType(source, R.id.progress_response, "field 'progressResponse'", ProgressBar.class);
    target.empty_response = Utils.findRequiredViewAsType(source, R.id.empty_response, "field 'empty_response'", TextView.class);
    // Each of the three autocomplete fields is followed by its clear icon, whose tap calls
    // textClear, textClearVendor or textClearProblem.
    target.service_autocomplete = Utils.findRequiredViewAsType(source, R.id.service_autocomplete, "field 'service_autocomplete'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.clear_service, "field 'iv_clear_service' and method 'textClear'");
    target.iv_clear_service = Utils.castView(view, R.id.clear_service, "field 'iv_clear_service'", ImageView.class);
    viewClearService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textClear();
      }
    });
    target.client_autocomplete = Utils.findRequiredViewAsType(source, R.id.client_autocomplete, "field 'client_autocomplete'", AutoCompleteTextView.class);
    // The client field's clear icon uses id clear_vendor and method textClearVendor, so keep these
    // three names paired as written when renaming any of them.
    view = Utils.findRequiredView(source, R.id.clear_vendor, "field 'iv_clear_vendor' and method 'textClearVendor'");
    target.iv_clear_vendor = Utils.castView(view, R.id.clear_vendor, "field 'iv_clear_vendor'", ImageView.class);
    viewClearVendor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textClearVendor();
      }
    });
    target.problem_autocomplete = Utils.findRequiredViewAsType(source, R.id.problem_autocomplete, "field 'problem_autocomplete'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.clear_problem, "field 'iv_clear_problem' and method 'textClearProblem'");
    target.iv_clear_problem = Utils.castView(view, R.id.clear_problem, "field 'iv_clear_problem'", ImageView.class);
    viewClearProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textClearProblem();
      }
    });
    // Field rel_ass is bound to id ass, not rel_ass.
    target.rel_ass = Utils.findRequiredViewAsType(source, R.id.ass, "field 'rel_ass'", RelativeLayout.class);
    target.tv_ass = Utils.findRequiredViewAsType(source, R.id.tv_ass, "field 'tv_ass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_problem1, "field 'rb_problem1' and method 'rb1Click'");
    target.rb_problem1 = Utils.castView(view, R.id.rb_problem1, "field 'rb_problem1'", RadioButton.class);
    viewRbProblem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the tapped view (listener argument 0) to RadioButton and passes it as
        // argument 0 of rb1Click. A view of another type throws here at tap time.
        target.rb1Click(Utils.castParam(p0, "doClick", 0, "rb1Click", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_problem2, "field 'rb_problem2' and method 'rb2Click'");
    target.rb_problem2 = Utils.castView(view, R.id.rb_problem2, "field 'rb_problem2'", RadioButton.class);
    viewRbProblem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same as for rb_problem1, but hands the second button to rb2Click.
        target.rb2Click(Utils.castParam(p0, "doClick", 0, "rb2Click", 0, RadioButton.class));
      }
    });
  }

  /**
   * Nulls every view field on the activity, then detaches the seven listeners through the kept
   * references.
   */
  @Override
  public void unbind() {
    ChartActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.dateStart = null;
    target.dateEnd = null;
    target.conBawah = null;
    target.mChart = null;
    target.progressStatus = null;
    target.empty_status = null;
    target.chartPriority = null;
    target.progressPriority = null;
    target.empty_priority = null;
    target.chartResolution = null;
    target.progressResolution = null;
    target.empty_resolution = null;
    target.chartOverdue = null;
    target.progressOverdue = null;
    target.empty_overdue = null;
    target.chartProgress = null;
    target.progressProgress = null;
    target.empty_progress = null;
    target.cont_user = null;
    target.spinnerUser = null;
    target.chartResponse = null;
    target.progressResponse = null;
    target.empty_response = null;
    target.service_autocomplete = null;
    target.iv_clear_service = null;
    target.client_autocomplete = null;
    target.iv_clear_vendor = null;
    target.problem_autocomplete = null;
    target.iv_clear_problem = null;
    target.rel_ass = null;
    target.tv_ass = null;
    target.rb_problem1 = null;
    target.rb_problem2 = null;

    // Listeners are removed through the kept views, since the activity's fields were already
    // nulled above. Each kept reference is then dropped too.
    viewDateStart.setOnClickListener(null);
    viewDateStart = null;
    viewDateEnd.setOnClickListener(null);
    viewDateEnd = null;
    viewClearService.setOnClickListener(null);
    viewClearService = null;
    viewClearVendor.setOnClickListener(null);
    viewClearVendor = null;
    viewClearProblem.setOnClickListener(null);
    viewClearProblem = null;
    viewRbProblem1.setOnClickListener(null);
    viewRbProblem1 = null;
    viewRbProblem2.setOnClickListener(null);
    viewRbProblem2 = null;
  }
}

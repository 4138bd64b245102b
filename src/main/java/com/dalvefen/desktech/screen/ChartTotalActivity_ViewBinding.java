/*
 * Finds each view of ChartTotalActivity by id, assigns it to the matching field, and routes clicks
 * on the two date fields to startClick and endClick; ButterKnife.bind in onCreate relies on this.
 * The constructor fails as soon as a required view is missing or has the wrong type. unbind undoes
 * every assignment, detaches both listeners, and may run only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;

public class ChartTotalActivity_ViewBinding implements Unbinder {
  private ChartTotalActivity target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View viewDateStart;

  private View viewDateEnd;

  public ChartTotalActivity_ViewBinding(final ChartTotalActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.date_start, "field 'dateStart' and method 'startClick'");
    target.dateStart = Utils.castView(view, R.id.date_start, "field 'dateStart'", TextInputEditText.class);
    viewDateStart = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_end, "field 'dateEnd' and method 'endClick'");
    target.dateEnd = Utils.castView(view, R.id.date_end, "field 'dateEnd'", TextInputEditText.class);
    viewDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endClick();
      }
    });
    target.conBawah = Utils.findRequiredViewAsType(source, R.id.con_bawah, "field 'conBawah'", LinearLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_status, "field 'mChart'", PieChart.class);
    target.progressStatus = Utils.findRequiredViewAsType(source, R.id.progress_status, "field 'progressStatus'", ProgressBar.class);
    target.empty_status = Utils.findRequiredViewAsType(source, R.id.empty_status, "field 'empty_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ChartTotalActivity target = this.target;
    // A second call throws, because the first call clears target.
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

    viewDateStart.setOnClickListener(null);
    viewDateStart = null;
    viewDateEnd.setOnClickListener(null);
    viewDateEnd = null;
  }
}

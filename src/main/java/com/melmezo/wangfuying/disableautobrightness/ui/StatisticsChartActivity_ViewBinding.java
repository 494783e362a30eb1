/*
 * Connects StatisticsChartActivity's pie chart field to the view with the matching id, starting
 * from the activity's decor view or a given root view. unbind sets the field back to null.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.melmezo.wangfuying.disableautobrightness.R;

public class StatisticsChartActivity_ViewBinding implements Unbinder {
  private StatisticsChartActivity target;

  @UiThread
  public StatisticsChartActivity_ViewBinding(StatisticsChartActivity target) {
    // Looks up the chart under the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsChartActivity_ViewBinding(StatisticsChartActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if that view is not a PieChart.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.activity_statistics_chart_pie_chart, "field 'mPieChart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsChartActivity target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPieChart = null;
  }
}

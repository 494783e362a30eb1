/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. PieChart draws the pie from the data it holds;
 * there is no animation, touch handling, highlight or legend drawing.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter {
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    /** A value the chart has turned into a share of the total reads as a percent, e.g. "75.0 %". */
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), chart.isUsePercentValuesEnabled() ? "%.1f %%" : "%.1f", value);
    }
}

/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. It keeps what it is handed; it draws nothing.
 */
package com.github.mikephil.charting.data;

public class Entry {
}

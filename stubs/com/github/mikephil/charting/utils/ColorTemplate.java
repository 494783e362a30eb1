/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. PieChart draws the pie from the data it holds;
 * there is no animation, touch handling, highlight or legend drawing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Palettes of slice colours, five each, told apart by hue and dark enough for white labels. */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 140, 40), Color.rgb(100, 150, 50), Color.rgb(40, 130, 160), Color.rgb(190, 80, 110), Color.rgb(210, 110, 30)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(200, 40, 90), Color.rgb(220, 100, 10), Color.rgb(170, 140, 10), Color.rgb(40, 150, 70), Color.rgb(30, 120, 190)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(200, 100, 0), Color.rgb(40, 140, 60), Color.rgb(30, 110, 200), Color.rgb(140, 60, 180)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(60, 150, 150), Color.rgb(50, 130, 150), Color.rgb(40, 110, 140), Color.rgb(40, 90, 130), Color.rgb(30, 70, 100)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(100, 90, 140), Color.rgb(160, 90, 90), Color.rgb(80, 130, 90), Color.rgb(150, 120, 80), Color.rgb(110, 110, 160)};

    public static int getHoloBlue() {
        return Color.rgb(30, 140, 190);
    }
}

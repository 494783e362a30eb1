/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. It keeps what it is handed; it draws nothing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Palettes of slice colours, five each, told apart by hue. */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(230, 200, 120), Color.rgb(180, 220, 130), Color.rgb(130, 200, 220), Color.rgb(220, 150, 170), Color.rgb(250, 180, 110)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 110), Color.rgb(250, 140, 20), Color.rgb(240, 210, 30), Color.rgb(60, 190, 90), Color.rgb(40, 150, 220)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(240, 130, 0), Color.rgb(40, 160, 60), Color.rgb(30, 110, 200), Color.rgb(140, 60, 180)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(190, 230, 230), Color.rgb(140, 200, 210), Color.rgb(100, 170, 190), Color.rgb(70, 130, 160), Color.rgb(40, 90, 120)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(100, 90, 140), Color.rgb(180, 120, 120), Color.rgb(130, 170, 140), Color.rgb(200, 180, 150), Color.rgb(150, 150, 190)};

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}

/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. PieChart draws the pie from the data it holds;
 * there is no animation, touch handling, highlight or legend drawing.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    /** Maps the share of the animation's time that has passed (0..1) to the share drawn. */
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2 * input * input
            : 1 - 2 * (1 - input) * (1 - input);
}

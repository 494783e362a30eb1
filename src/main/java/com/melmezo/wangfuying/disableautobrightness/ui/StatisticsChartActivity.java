/*
 * Shows how the recorded timings are spread, as a pie chart with one slice for each 10 ms group.
 * onCreate sets the layout, then configures the chart, then fills in the data. setData loads the
 * timing array from the shared statistics singleton, first restoring it if it has not been loaded
 * yet. It adds the counts in each group together and hands the slices to the chart as percentages
 * of the total.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.base.BaseActivity;
import com.melmezo.wangfuying.disableautobrightness.service.StatisticsServiceIsNotAService;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsChartActivity extends BaseActivity {
    @BindView(R.id.activity_statistics_chart_pie_chart)
    PieChart mPieChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initChart runs before setData, so percent mode, the centre text and the legend are
        // already set when the data arrives.
        super.onCreate(savedInstanceState);
        //设置界面
        setContentView(R.layout.activity_statistics_chart);
        //初始化图表
        this.initChart();
        //填充数据
        this.setData();
    }

    private void setData() {
        // get() is only read after a restore, so the histogram is never taken from an instance
        // that has not been loaded.
        if (!StatisticsServiceIsNotAService.getInstance().isLoaded()) {
            StatisticsServiceIsNotAService.getInstance().restore(this.getContext());
        }
        int[] timeSet = StatisticsServiceIsNotAService.getInstance().get();
        // One group for each 10 ms of the histogram: its 100 slots give 10 groups.
        int groupCount = (int)Math.ceil((double) timeSet.length / 10);
        int[] items = new int[groupCount];
        String[] labels = new String[groupCount];
        for(int i = 0; i < groupCount; i++) {
            int start = i * 10;
            int end = start + 10;
            // The label shows the group's upper bound, which the group does not include. Group 0
            // covers slots 0 to 9 but reads "0~10 ms".
            labels[i] = String.format(Locale.getDefault(), "%d~%d ms", start, end);
            // The bound on timeSet.length leaves groups that start past the end of the array at 0.
            for (; start < timeSet.length && start < end; start++) {
                items[i] += timeSet[start];
            }
        }
        ArrayList<PieEntry> list = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            // Each entry is given an icon, but setDrawIcons(false) below stops it from being
            // drawn.
            list.add(new PieEntry(items[i], labels[i], getResources().getDrawable(R.drawable.icon)));
        }
        PieDataSet dataSet = new PieDataSet(list, getText(R.string.activity_statistics_chart_pie_chart_label).toString());
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        // This later call replaces the 5f set above, so a selected slice is moved out by 100.
        dataSet.setSelectionShift(100f);
        PieData data = new PieData(dataSet);

        // Together with setUsePercentValues(true) from initChart, each slice value is shown as its
        // share of the sum of all groups, with a percent sign.
        data.setValueFormatter(new PercentFormatter(this.mPieChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        this.mPieChart.setData(data);
        // Passing null clears any selected slice before the chart is redrawn with the new data.
        this.mPieChart.highlightValues(null);
        this.mPieChart.invalidate();
    }

    private void initChart() {
        this.mPieChart.setUsePercentValues(true);
        this.mPieChart.getDescription().setEnabled(false);
        this.mPieChart.setExtraOffsets(5, 10, 5, 5);
        this.mPieChart.setDragDecelerationFrictionCoef(0.95f);
        this.mPieChart.setCenterText(generateCenterSpannableText());
        this.mPieChart.setDrawHoleEnabled(true);
        this.mPieChart.setHoleColor(Color.WHITE);
        this.mPieChart.setTransparentCircleColor(Color.WHITE);
        this.mPieChart.setTransparentCircleAlpha(110);
        // With a hole of 48% and a transparent circle of 51%, a thin see-through ring is left
        // around the hole.
        this.mPieChart.setHoleRadius(48f);
        this.mPieChart.setTransparentCircleRadius(51f);
        this.mPieChart.setDrawCenterText(true);
        this.mPieChart.setRotationAngle(0);
        this.mPieChart.setRotationEnabled(true);
        this.mPieChart.setHighlightPerTapEnabled(true);
        this.mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Slices grow in along the Y axis over 1400 ms, with an ease-in-out curve.
        this.mPieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = this.mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        this.mPieChart.setEntryLabelColor(Color.WHITE);
        this.mPieChart.setEntryLabelTextSize(12f);
    }

    private SpannableString generateCenterSpannableText() {
        return new SpannableString(getText(R.string.activity_statistics_chart_pie_chart_center_title));
    }
}

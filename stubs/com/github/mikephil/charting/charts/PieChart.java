/*
 * Stand-in for the chart library MPAndroidChart 3.x, which is served only outside the registries
 * here: just what ui/StatisticsChartActivity calls. It draws the pie it is handed: one slice per
 * entry above 0 in the data set's colours, the hole, the centre text, and each slice's label and
 * share. It does not animate, take touches, highlight or draw a legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText;
    private boolean usePercentValues;
    private boolean drawHole;
    private boolean drawCenterText;
    private boolean rotationEnabled;
    private boolean highlightPerTap;
    private int holeColor;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private int entryLabelColor;
    private float holeRadius;
    private float transparentCircleRadius;
    private float rotationAngle;
    private float dragDecelerationFrictionCoef;
    private float entryLabelTextSize;
    private float[] extraOffsets;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub, setData only stores the data. Nothing is redrawn until the view is
     * invalidated.
     */
    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /**
     * The description is never drawn in this stub, whereas the library draws its text on the
     * chart.
     */
    public Description getDescription() {
        return description;
    }

    /**
     * This legend is only configured here and never drawn, whereas the library draws one.
     */
    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /**
     * This stub never calls the listener. The library calls it when a tap selects or clears a
     * slice.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws the whole pie at once; the screen does not need the animation. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * In this stub the highlights are only stored. The library draws highlighted slices shifted
     * outward.
     */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float[] offsets = extraOffsets == null ? new float[4] : extraOffsets;
        float left = getPaddingLeft() + offsets[0] * density;
        float top = getPaddingTop() + offsets[1] * density;
        float right = getWidth() - getPaddingRight() - offsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - offsets[3] * density;
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        float holeR = drawHole ? radius * holeRadius / 100 : 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0;
        int slices = 0;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            if (value > 0) {
                total += value;
                slices++;
            }
        }
        // Slices first, then the hole over their middle, then the labels on the ring.
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = slices > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
        float angle = rotationAngle;
        int slice = 0;
        for (int i = 0; slices > 0 && i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360;
            if (sweep > 0) {
                List<Integer> colors = set.getColors();
                paint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(slice++ % colors.size()));
                canvas.drawArc(oval, angle + gap / 2, Math.max(sweep - gap, 0.5f), true, paint);
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);
        }
        TextPaint text = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(entryLabelColor);
        text.setTextSize(entryLabelTextSize * density);
        angle = rotationAngle;
        for (int i = 0; slices > 0 && i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float at = (holeR + radius) / 2;
                float x = cx + at * (float) Math.cos(middle);
                float y = cy + at * (float) Math.sin(middle);
                float shown = usePercentValues ? entry.getValue() / total * 100 : entry.getValue();
                String value = data.getValueFormatter() == null ? String.valueOf(shown) : data.getValueFormatter().getFormattedValue(shown);
                canvas.drawText(entry.getLabel(), x, y - text.descent(), text);
                canvas.drawText(value, x, y - text.ascent(), text);
                angle += sweep;
            }
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            TextPaint centre = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centre.setColor(Color.BLACK);
            centre.setTextSize(12 * density);
            int width = (int) Math.max(holeR * 1.8f, centre.measureText("0") * 4);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centre, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}

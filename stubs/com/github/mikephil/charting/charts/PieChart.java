// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A pie: each entry is a slice in proportion to its value, in its data set's colour, with its label and
 * value (as a share of the whole when percent values are on). Drawn at once: animations are not played.
 */
public class PieChart extends ViewGroup {
    private final Description description = new Description();
    /**
     * Never drawn: onDraw paints no legend, even while it stays enabled, unlike the library's pie
     * chart, which draws an enabled legend next to the chart.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private PieData data;
    private boolean usePercentValues, drawHole = true, rotationEnabled = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom, transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100, entryLabelColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left * density;
        offsetTop = top * density;
        offsetRight = right * density;
        offsetBottom = bottom * density;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        // The flag is stored but never read and the view handles no touches, so the pie cannot be
        // spun by a finger, unlike the library, where an enabled rotation lets the user turn the
        // chart.
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += Math.abs(e.getValue());
        }
        float w = getWidth() - offsetLeft - offsetRight, h = getHeight() - offsetTop - offsetBottom;
        float radius = Math.min(w, h) / 2f, cx = offsetLeft + w / 2f, cy = offsetTop + h / 2f;
        if (set.outsideSlice()) {
            // room for the value lines and the two text lines beyond the pie
            radius = radius / (1f + set.linePart1Length() / 4f) - 2 * paint.getTextSize();
        }
        if (radius <= 0 || total <= 0) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (set.sliceSpace() > 0 && entries.size() > 1) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(set.sliceSpace() * density);
            angle = 270f;
            for (PieEntry e : entries) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), paint);
                angle += Math.abs(e.getValue()) / total * 360f;
            }
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            String value = set.drawValues() ? data.formatValue(usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue()) : null;
            String label = e.getLabel();
            // Here either position set outside moves both the label and the value to the end of
            // the value line, unlike the library, which places the label by the X position and the
            // value by the Y position, each on its own.
            if (set.outsideSlice()) {
                // a line from inside the slice out past its edge, then sideways to the text
                float r1 = radius * set.linePart1Offset() / 100f, r2 = radius * (1f + set.linePart1Length() / 4f);
                float x2 = cx + r2 * cos, y2 = cy + r2 * sin, x3 = x2 + Math.signum(cos) * radius * set.linePart2Length();
                paint.setColor(set.valueLineColor());
                paint.setStrokeWidth(density);
                canvas.drawLine(cx + r1 * cos, cy + r1 * sin, x2, y2, paint);
                canvas.drawLine(x2, y2, x3, y2, paint);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                drawTexts(canvas, label, value, i, x3, y2);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                drawTexts(canvas, label, value, i, cx + radius * 0.65f * cos, cy + radius * 0.65f * sin);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawTexts(Canvas canvas, String label, String value, int index, float x, float y) {
        if (label != null) {
            paint.setColor(entryLabelColor);
            canvas.drawText(label, x, y, paint);
        }
        if (value != null) {
            paint.setColor(data.getValueTextColor(index));
            canvas.drawText(value, x, y + paint.getTextSize(), paint);
        }
    }
}

// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * A line chart: the data set's points joined in order, each with its value, over a y axis on the left
 * (and right) and an x axis whose labels come from its formatter. Drawn at once: animations are not played.
 */
public class LineChart extends ViewGroup {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data or no points this stub draws nothing, while MPAndroidChart shows its
        // no-data text.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        float pad = 16 * density, left = 40 * density, right = getWidth() - pad;
        float top = pad + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? pad : 0);
        float bottom = getHeight() - pad - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? pad : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float sx = (right - left) / (maxX - minX), sy = (bottom - top) / (maxY - minY);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
            float step = Math.max(axisLeft.getGranularity(), (maxY - minY) / 5f);
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v = minY; v <= maxY; v += step) {
                canvas.drawText(axisLeft.getLabel(v), left - 4 * density, bottom - (v - minY) * sy, paint);
            }
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (xAxis.isEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + pad : top - 4 * density;
            float step = Math.max(xAxis.getGranularity(), (maxX - minX) / 10f);
            for (float v = minX; v <= maxX; v += step) {
                canvas.drawText(xAxis.getLabel(v), left + (v - minX) * sx, labelY, paint);
            }
        }
        float px = 0, py = 0;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + (e.getX() - minX) * sx, y = bottom - (e.getY() - minY) * sy;
            paint.setColor(set.getColor());
            if (i > 0) {
                canvas.drawLine(px, py, x, y, paint);
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            paint.setColor(set.getValueTextColor());
            // Values print through String.valueOf, so 5 shows as 5.0; the library formats point
            // values through the data set's value formatter instead.
            canvas.drawText(String.valueOf(e.getY()), x, y - 6 * density, paint);
            px = x;
            py = y;
        }
    }
}

// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie and how they are drawn. */
public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private final ArrayList<Integer> colors = new ArrayList<>();
    private float selectionShift, sliceSpace, valueLinePart1OffsetPercentage = 75f, valueLinePart1Length = 0.3f,
            valueLinePart2Length = 0.4f;
    private boolean highlightEnabled = true, drawValues = true, automaticallyDisableSliceSpacing;
    private int valueLineColor = Color.BLACK;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE, yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /** The colours in use; slice i takes colour i modulo their count. */
    public List<Integer> getColors() {
        return colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * Stored only: no shown code reads the shift, the highlight flag or
     * automaticallyDisableSliceSpacing, so a tapped slice never moves out and gaps are kept on
     * thin slices, unlike the library, which does both.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setAutomaticallyDisableSliceSpacing(boolean disable) {
        automaticallyDisableSliceSpacing = disable;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public float sliceSpace() {
        return sliceSpace;
    }

    public boolean drawValues() {
        return drawValues;
    }

    /** Label or value drawn outside the slice, at the end of a value line. */
    public boolean outsideSlice() {
        return xValuePosition == ValuePosition.OUTSIDE_SLICE || yValuePosition == ValuePosition.OUTSIDE_SLICE;
    }

    public float linePart1Offset() {
        return valueLinePart1OffsetPercentage;
    }

    public float linePart1Length() {
        return valueLinePart1Length;
    }

    public float linePart2Length() {
        return valueLinePart2Length;
    }

    public int valueLineColor() {
        return valueLineColor;
    }
}

// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** What a pie chart shows: one data set, with the look of its value texts. */
public class PieData {
    private final PieDataSet dataSet;
    private ValueFormatter formatter;
    private List<Integer> valueTextColors = new ArrayList<>();

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
        valueTextColors.add(Color.BLACK);
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean draw) {
        dataSet.setDrawValues(draw);
    }

    public void setHighlightEnabled(boolean enabled) {
        dataSet.setHighlightEnabled(enabled);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }

    /** The text of one value: through the formatter if one is set. */
    public String formatValue(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    /** Value text colours are used in turn. */
    public int getValueTextColor(int index) {
        return valueTextColors.get(index % valueTextColors.size());
    }
}

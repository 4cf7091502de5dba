// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: step between labels and the formatter that writes them. */
public abstract class AxisBase extends ComponentBase {
    protected float granularity = 1f;
    protected IAxisValueFormatter formatter;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label for a value: the formatter's text, or the value itself. */
    public String getLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}

// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; when enabled, the pie chart lists each label under the chart. */
public class Legend extends ComponentBase {
}

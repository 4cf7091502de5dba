// Stand-in for the MPAndroidChart chart library (not served by any reachable registry): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description text; this stand-in draws none. */
public class Description extends ComponentBase {
}

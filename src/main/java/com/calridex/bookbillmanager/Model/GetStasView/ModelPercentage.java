/*
 * Private label and float percentage pair fixed at construction; nothing limits the percentage to
 * any range.
 */
package com.calridex.bookbillmanager.Model.GetStasView;

public class ModelPercentage {
    private String label;
    private float percentage;


    public ModelPercentage(String label, float percentage) {
        this.label = label;
        this.percentage = percentage;
    }


    public String getLabel() {
        return label;
    }

    public float getPercentage() {
        return percentage;
    }

}

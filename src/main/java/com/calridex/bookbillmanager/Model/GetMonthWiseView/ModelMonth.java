/*
 * Pairs a month string with a boolean flag; both are fixed at construction and exposed through
 * read-only accessors.
 */
package com.calridex.bookbillmanager.Model.GetMonthWiseView;

public class ModelMonth {
    String month;
    boolean flag;
    public ModelMonth(String month, boolean flag) {
        this.month = month;
        this.flag = flag;
    }

    public String getMonth() {
        return month;
    }

    public boolean isFlag() {
        return flag;
    }
}

/*
 * Holds a week's start and end dates as strings, set once; nothing checks their format or that the
 * start comes first.
 */
package com.calridex.bookbillmanager.Model.GetWeekView;

public class ItemCalculateWeek {
    String str_StartDate;
    String str_EndDate;

    public ItemCalculateWeek(String str_StartDate, String str_EndDate) {
        this.str_StartDate = str_StartDate;
        this.str_EndDate = str_EndDate;
    }

    public String getStr_StartDate() {
        return str_StartDate;
    }

    public String getStr_EndDate() {
        return str_EndDate;
    }
}

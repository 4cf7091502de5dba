/*
 * Carries one calendar cell's income, expense and total amounts together with its day, month and
 * year strings, all fixed by the constructor.
 */
package com.calridex.bookbillmanager.Model.CalendarView;

public class ItemCalendarView {

    double str_Income;
    double str_Expense;
    double str_Total;
    String str_Day;

    String str_Month;
    String int_Year;






    /**
     * The order is income, expense, total, then day, month, year; the three doubles can be swapped
     * without any compile error, so callers must keep this order.
     */
    public ItemCalendarView(double str_Income, double str_Expense, double str_Total, String str_Day, String str_Month, String int_Year) {
        this.str_Income=str_Income;
        this.str_Expense=str_Expense;
        this.str_Total=str_Total;
        this.str_Day=str_Day;
        this.str_Month=str_Month;
        this.int_Year=int_Year;

    }

    public String getStr_Day() {
        return str_Day;
    }


    public String getInt_Year() {
        return int_Year;
    }


    public String getStr_Month() {
        return str_Month;
    }
}

/*
 * Summary row for one month: its name, income, expenses and total, plus a flag for whether it is
 * the current month. The constructor sets these values, and getters read back the name and the
 * three amounts.
 */
package com.calridex.bookbillmanager.Model.GetMonthWiseView;

public class GetMonthWiseView {
    String str_Month;
    double int_Income;
    double int_Expenses;
    double int_Total;
    String str_Year;
    boolean bl_IsCurrent;

    /**
     * The total is passed in rather than computed from income and expenses, so keeping the three
     * consistent is left to the caller.
     */
    public GetMonthWiseView(String str_Month, double int_Income, double int_Expenses, double int_Total,boolean bl_IsCurrent) {
        this.str_Month = str_Month;
        this.int_Income = int_Income;
        this.int_Expenses = int_Expenses;
        this.int_Total = int_Total;
        this.bl_IsCurrent=bl_IsCurrent;
    }

    public String getStr_Month() {
        return str_Month;
    }

    public double getInt_Income() {
        return int_Income;
    }

    public double getInt_Expenses() {
        return int_Expenses;
    }

    public double getInt_Total() {
        return int_Total;
    }
}

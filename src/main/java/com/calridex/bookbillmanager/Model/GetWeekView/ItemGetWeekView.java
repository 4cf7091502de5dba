/*
 * Per-date record of total income and total expenses. The date is fixed at construction, but both
 * totals can be overwritten through setters.
 */
package com.calridex.bookbillmanager.Model.GetWeekView;

public class ItemGetWeekView {
    String Str_Date;
    double int_TotalIncome;
    double int_TotalExpenses;

    public ItemGetWeekView(String str_Date, double int_TotalIncome, double int_TotalExpenses) {
        // Assigns the capitalized field Str_Date, whose name differs from the parameter only in
        // case, so no this qualifier is needed.
        Str_Date = str_Date;
        this.int_TotalIncome = int_TotalIncome;
        this.int_TotalExpenses = int_TotalExpenses;
    }

    public String getStr_Date() {
        return Str_Date;
    }

    public double getInt_TotalIncome() {
        return int_TotalIncome;
    }

    /**
     * Replaces the stored income rather than adding to it, so a caller that accumulates must read,
     * add, then set.
     */
    public void setInt_TotalIncome(double int_TotalIncome) {
        this.int_TotalIncome = int_TotalIncome;
    }

    public double getInt_TotalExpenses() {
        return int_TotalExpenses;
    }

    public void setInt_TotalExpenses(double int_TotalExpenses) {
        this.int_TotalExpenses = int_TotalExpenses;
    }
}

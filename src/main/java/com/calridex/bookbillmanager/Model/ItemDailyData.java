/*
 * Groups one date's income and expense totals with the list of detail entries for that date. The
 * date and the list reference are fixed at construction, while the two totals have setters and can
 * be overwritten later.
 */
package com.calridex.bookbillmanager.Model;

import java.util.ArrayList;

public class ItemDailyData {
    String str_Date;
    double int_TotalIncome;
    double int_TotalExpenses;
    ArrayList<ItemDailyDataDetail> list_DailyData;

    public ItemDailyData(String str_Date, double int_TotalIncome, double int_TotalExpenses, ArrayList<ItemDailyDataDetail> list_DailyData) {
        this.str_Date = str_Date;
        this.int_TotalIncome = int_TotalIncome;
        this.int_TotalExpenses = int_TotalExpenses;
        // Keeps the caller's list reference itself, so later changes to that list, made through
        // either side, show through getList_DailyData.
        this.list_DailyData = list_DailyData;
    }

    public String getStr_Date() {
        return str_Date;
    }

    public double getInt_TotalIncome() {
        return int_TotalIncome;
    }

    public void setInt_TotalIncome(double int_TotalIncome) {
        this.int_TotalIncome = int_TotalIncome;
    }

    public double getInt_TotalExpenses() {
        return int_TotalExpenses;
    }

    public void setInt_TotalExpenses(double int_TotalExpenses) {
        this.int_TotalExpenses = int_TotalExpenses;
    }

    /**
     * Returns the stored list directly; adding or removing through it changes this object's
     * contents.
     */
    public ArrayList<ItemDailyDataDetail> getList_DailyData() {
        return list_DailyData;
    }
}

/*
 * Links a category name to its double total; the constructor sets both values once, and getters
 * read them back.
 */
package com.calridex.bookbillmanager.Model.GetStasView;

public class ItemCategoryTotal {
    String str_Category;
    double int_Total;

    public ItemCategoryTotal(String str_Category, double int_Total) {
        this.str_Category = str_Category;
        this.int_Total = int_Total;
    }

    public String getStr_Category() {
        return str_Category;
    }

    public double getInt_Total() {
        return int_Total;
    }
}

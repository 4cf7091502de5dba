/*
 * Search result row holding an entry's id, date, category, account, type, amount, content, memo
 * and customer name. The constructor sets everything, and only the amount can be replaced later,
 * through its setter.
 */
package com.calridex.bookbillmanager.Model.SearchView;

public class ItemSearch {
    String str_Id;
    String str_Date;
    String str_Category;
    String str_Account;
    String str_Type;
    /**
     * Kept as a double, so fractional amounts keep their decimals, unlike the int amount in
     * ItemDailyDataDetail.
     */
    double int_TotalExpenses;
    String str_Content;
    String str_Memo;
    String str_customername;

    /**
     * Nine positional arguments, eight of them strings, so callers must keep this exact order; two
     * swapped strings compile without complaint and land in the wrong fields.
     */
    public ItemSearch(String str_Id, String str_Date, String str_Category, String str_Account, String str_Type, double int_TotalExpenses, String str_Content, String str_Memo, String str_customername) {
        this.str_Id = str_Id;
        this.str_Date = str_Date;
        this.str_Category = str_Category;
        this.str_Account = str_Account;
        this.str_Type = str_Type;
        this.int_TotalExpenses = int_TotalExpenses;
        this.str_Content = str_Content;
        this.str_Memo = str_Memo;
        this.str_customername = str_customername;
    }

    public String getStr_Id() {
        return str_Id;
    }

    public String getStr_Date() {
        return str_Date;
    }

    public String getStr_Category() {
        return str_Category;
    }

    public String getStr_Content() {
        return str_Content;
    }

    public double getInt_TotalExpenses() {
        return int_TotalExpenses;
    }

    /**
     * The only mutator; it lets a caller overwrite the amount after the row is built.
     */
    public void setInt_TotalExpenses(double int_TotalExpenses) {
        this.int_TotalExpenses = int_TotalExpenses;
    }

    public String getStr_Type() {
        return str_Type;
    }

    public String getStr_Memo() {
        return str_Memo;
    }
}

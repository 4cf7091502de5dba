/*
 * Describes a single entry: id, category, account, type, an int amount, bookmark and description
 * text, image bytes, and customer, product name, product quantity and date parts as strings. The
 * constructor supplies every value and getters read them; there are no setters.
 */
package com.calridex.bookbillmanager.Model;

public class ItemDailyDataDetail {
    String str_Id;
    String str_Category;
    String str_Account;
    String str_Type;
    /**
     * Kept as an int, so a caller with a fractional amount must convert it before construction.
     */
    int int_TotalExpense;
    String str_BookMarks;
    String str_Desc;
    byte[] image;
    String str_date,str_month,str_year,str_proname,str_proqty,customername;

    /**
     * Parameter order differs from field order: after the image come customer name, product name,
     * product quantity, then date, month and year. Because so many parameters are strings, swapped
     * arguments compile without error.
     */
    public ItemDailyDataDetail(String str_Id, String str_Category, String str_Account, String str_Type, int int_TotalExpense, String str_BookMarks, String str_Desc, byte[] image,String customername ,String str_proname,String str_proqty,String str_date,String str_month, String str_year) {
        this.str_Id = str_Id;
        this.str_Category = str_Category;
        this.str_Account = str_Account;
        this.str_Type = str_Type;
        this.int_TotalExpense = int_TotalExpense;
        this.str_BookMarks = str_BookMarks;
        this.str_Desc = str_Desc;
        // Stores the array reference as given, so the caller and this object share the same bytes,
        // and the getter hands out that same array.
        this.image = image;
        this.customername=customername;
        this.str_proname=str_proname;
        this.str_proqty=str_proqty;
        this.str_date=str_date;
        this.str_month=str_month;
        this.str_year=str_year;


    }

    public byte[] getImage() {

        return image;
    }

    public String getStr_Desc() {
        return str_Desc;
    }

    public String getStr_BookMarks() {
        return str_BookMarks;
    }

    public String getStr_Id() {
        return str_Id;
    }

    public String getStr_Category() {
        return str_Category;
    }

    public String getStr_Account() {
        return str_Account;
    }

    public String getStr_Type() {
        return str_Type;
    }
    public String getStr_proname() {
        return str_proname;
    }
    public String getStr_proqty() {
        return str_proqty;
    }
    public String getStr_date() {
        return str_date;
    }
    public String getStr_month() {
        return str_month;
    }
    public String getStr_year() {
        return str_year;
    }

    /**
     * Widens the stored int to double, so a stored 250 comes back as 250.0.
     */
    public double getInt_TotalExpense() {
        return int_TotalExpense;
    }
}

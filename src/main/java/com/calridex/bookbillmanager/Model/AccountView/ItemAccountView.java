/*
 * Holds one account's name, total and type, all set once by the constructor; there are no setters,
 * so the values never change afterwards.
 */
package com.calridex.bookbillmanager.Model.AccountView;

public class ItemAccountView {
    String str_AccountName;
    /**
     * Stored as a double despite its prefix, so fractional totals keep their decimals.
     */
    double int_Total;
    String str_Type;
    public ItemAccountView(String str_AccountName, double int_Total,String str_Type) {
        this.str_AccountName = str_AccountName;
        this.int_Total = int_Total;
        this.str_Type=str_Type;
    }

    public String getStr_AccountName() {
        return str_AccountName;
    }

    public double getInt_Total() {
        return int_Total;
    }

    public String getStr_Type() {
        return str_Type;
    }


}

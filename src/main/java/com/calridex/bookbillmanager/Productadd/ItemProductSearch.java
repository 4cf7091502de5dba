/*
 * Product search record with the same six string fields as ItemPoduct, set once by the
 * constructor; AdapterProductPopList reads its name, code and rate.
 */
package com.calridex.bookbillmanager.Productadd;

public class ItemProductSearch {
    String str_Id;
    String str_Name;
    String str_code,str_rate,str_gst,str_qty;





    /**
     * The order is id, name, code, rate, GST, quantity; all six are strings, so a swap compiles
     * silently.
     */
    public ItemProductSearch(String str_Id, String str_Name, String str_code, String str_rate, String str_gst, String str_qty) {
        this.str_Id = str_Id;
        this.str_Name = str_Name;
        this.str_code = str_code;
        this.str_rate = str_rate;
        this.str_gst = str_gst;
        this.str_qty = str_qty;

    }

    public String getStr_Id() {
        return str_Id;
    }

    public String getStr_code() {
        return str_code;
    }

    public String getStr_rate() {
        return str_rate;
    }

    public String getStr_gst() {
        return str_gst;
    }


    public String getStr_Name() {
        return str_Name;
    }
}

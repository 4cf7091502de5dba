/*
 * Id and name of one category, both strings fixed by the constructor and exposed through read-only
 * getters.
 */
package com.calridex.bookbillmanager.Model;

public class ItemCategory {

    String str_Id;
    String str_Name;

    public ItemCategory(String str_Id, String str_Name) {
        this.str_Id = str_Id;
        this.str_Name = str_Name;
    }

    public String getStr_Id() {
        return str_Id;
    }

    public String getStr_Name() {
        return str_Name;
    }
}

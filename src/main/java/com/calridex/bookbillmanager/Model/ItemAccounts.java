/*
 * Pairs an account's id string with its display name; both are set by the constructor and only
 * read afterwards.
 */
package com.calridex.bookbillmanager.Model;

public class ItemAccounts {

    String str_Id;
    String str_AccountName;

    public ItemAccounts(String str_Id, String str_AccountName) {
        this.str_Id = str_Id;
        this.str_AccountName = str_AccountName;
    }

    public String getStr_Id() {
        return str_Id;
    }

    public String getStr_AccountName() {
        return str_AccountName;
    }
    
}

/*
 * Holds one customer record for search results, with the same seven text fields as ItemCustomer
 * but under customer_ names and getcustomer_* getters. Values are set only through the constructor
 * and never change in the code shown here. Note that the id getter is spelled getcustomer_id in
 * lowercase, while the field it returns is customer_Id.
 */
package com.calridex.bookbillmanager.customerdetails;

public class ItemCustomerSearch {

    String customer_Id;
    String customer_Name;
    String customer_mono;
    String customer_address;
    String customer_city;
    String customer_state;
    String customer_gst;

    /**
     * Every argument is a String, so the argument order is the only thing that keeps id, name,
     * mono and address apart.
     */
    public ItemCustomerSearch(String customer_Id, String customer_Name, String customer_mono, String customer_address, String customer_city, String customer_state, String customer_gst) {
        this.customer_Id = customer_Id;
        this.customer_Name = customer_Name;
        this.customer_mono = customer_mono;
        this.customer_address = customer_address;
        this.customer_city = customer_city;
        this.customer_state = customer_state;
        this.customer_gst = customer_gst;
    }

    public String getcustomer_id() {
        return customer_Id;
    }

    public String getcustomer_Name() {
        return customer_Name;
    }

    public String getcustomer_mono() {
        return customer_mono;
    }

    /**
     * AdapterCustomerPopList shows this value on its own, without city or state.
     */
    public String getcustomer_address() {
        return customer_address;
    }

    public String getcustomer_city() {
        return customer_city;
    }

    public String getcustomer_state() {
        return customer_state;
    }

    public String getcustomer_gst() {
        return customer_gst;
    }
}

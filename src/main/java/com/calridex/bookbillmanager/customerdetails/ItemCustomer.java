/*
 * Holds one customer's seven text fields: id, name, the mono value, address, city, state and GST.
 * They are set once by the constructor and read through getCust_* getters. There are no setters,
 * but the fields are package-private, so classes in this package can still assign them directly.
 */
package com.calridex.bookbillmanager.customerdetails;

public class ItemCustomer {

    String cus_Id;
    String cus_Name;
    String cus_mono;
    String cus_address;
    String cus_city;
    String cus_state;
    String cus_gst;

    /**
     * All parameters are Strings, so swapping two arguments still compiles; callers must keep this
     * exact order.
     */
    public ItemCustomer(String cus_Id, String cus_Name, String cus_mono, String cus_address, String cus_city, String cus_state, String cus_gst) {
        this.cus_Id = cus_Id;
        this.cus_Name = cus_Name;
        this.cus_mono = cus_mono;
        this.cus_address = cus_address;
        this.cus_city = cus_city;
        this.cus_state = cus_state;
        this.cus_gst = cus_gst;
    }

    public String getCust_Id() {
        return cus_Id;
    }

    public String getCust_name() {
        return cus_Name;
    }

    public String getCust_mono() {
        return cus_mono;
    }

    /**
     * AdapterCustomer joins this value with the city and state for its address line.
     */
    public String getCust_address() {
        return cus_address;
    }

    public String getCust_city() {
        return cus_city;
    }

    public String getCust_state() {
        return cus_state;
    }

    public String getCust_gst() {
        return cus_gst;
    }
}

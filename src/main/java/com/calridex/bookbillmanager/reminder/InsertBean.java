/*
 * Plain data holder for one payment reminder, passed between the reminder screen, the database
 * handler and the alarm code. Every value except the row id is a string, the amount included, so
 * any arithmetic on it needs parsing first.
 */
package com.calridex.bookbillmanager.reminder;

/**
 * One row of tblPayment. Dates are held in the display form dd-MM-yyyy, the reminder time as
 * "H:mm", amountType is "Payable"/"Receivable" and paymentType "Unpaid"/"Paid".
 */
public class InsertBean {
    /**
     * Row id from the database. A bean built by the add form keeps 0 here, because addPayment
     * takes the id returned by the insert for the alarm instead of setting this field.
     */
    private int id;
    /**
     * The add form always saves company as empty, and email may also be empty because it is
     * optional there.
     */
    private String name, mobile, email, amount, amountType, company, date, reminderDate, reminderTime, paymentType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getAmountType() { return amountType; }
    public void setAmountType(String amountType) { this.amountType = amountType; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getReminderDate() { return reminderDate; }
    public void setReminderDate(String reminderDate) { this.reminderDate = reminderDate; }
    public String getReminderTime() { return reminderTime; }
    public void setReminderTime(String reminderTime) { this.reminderTime = reminderTime; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
}

/*
 * Checks the SharedObjects date, time and email helpers as plain static calls, and DBHandler's
 * ordering, totals, date matching and date round trip on a database in the Robolectric
 * application.
 */
package com.calridex.bookbillmanager.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calridex.bookbillmanager.reminder.DBHandler;
import com.calridex.bookbillmanager.reminder.InsertBean;
import com.calridex.bookbillmanager.reminder.utils.SharedObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The date helpers' forms and the DBHandler queries the reminder screens and the daily service rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReminderStoreTest {

    @Test
    public void dateHelpersStoreYearFirstAndShowDayFirst() throws Exception {
        // Dates come in day-first and are stored year-first, so stored text sorts in date order;
        // the display helper turns them back.
        assertEquals("2024-03-05", SharedObjects.convertDateForInsert("05-03-2024"));
        assertEquals("05-03-2024", SharedObjects.convertDateForDisplay("2024-03-05"));
        // A single-digit day and month are padded: 5-3-2024 becomes 05-03-2024.
        assertEquals("05-03-2024", SharedObjects.convertDate("5-3-2024"));
        assertEquals("09:05 AM", SharedObjects.convertMyTime("9:05"));
        // 24-hour input becomes 12-hour with AM or PM: 19:05 gives 07:05 PM, and 9:05 gives 09:05
        // AM.
        assertEquals("07:05 PM", SharedObjects.convertMyTime("19:05"));
        assertTrue(SharedObjects.isValidEmail("ravi@shop.in"));
        assertFalse(SharedObjects.isValidEmail("ravi@"));
    }

    @Test
    public void listsByDueDateTotalsByPaidStateAndMatchesToday() {
        DBHandler db = new SharedObjects(RuntimeEnvironment.getApplication()).dbHandler;
        int late = db.addPayment(payment("Late", "10-02-2030", "200", "Unpaid"));
        db.addPayment(payment("Mid", "20-01-2030", "500", "Unpaid"));
        db.addPayment(payment("Early", "05-01-2030", "300", "Paid"));

        ArrayList<String> names = new ArrayList<>();
        for (InsertBean bean : db.getPayments()) names.add(bean.getName());
        // Rows were added Late, Mid, Early; day-first text would sort 05-01, 10-02, 20-01 as
        // Early, Late, Mid, so this order shows sorting by the real date.
        assertEquals("[Early, Mid, Late]", names.toString());
        // Unpaid sums 200 + 500 = 700, given back without decimals; Paid holds only 300.
        assertEquals("700", db.getTotalAmount("Unpaid"));
        assertEquals("300", db.getTotalAmount("Paid"));

        // The date is passed year-first and matches only Mid's 20-01-2030.
        ArrayList<InsertBean> due = db.getPaymentByToday("2030-01-20", true);
        assertEquals(1, due.size());
        assertEquals("Mid", due.get(0).getName());
        InsertBean stored = db.getSinglePayment(late);
        // A stored payment reads back with both dates day-first again.
        assertEquals("10-02-2030", stored.getDate());
        assertEquals("10-02-2030", stored.getReminderDate());
    }

    private static InsertBean payment(String name, String date, String amount, String paymentType) {
        InsertBean bean = new InsertBean();
        bean.setName(name);
        bean.setMobile("9876543210");
        bean.setAmount(amount);
        bean.setAmountType("Payable");
        bean.setDate(date);
        bean.setReminderDate(date);
        bean.setReminderTime("10:30");
        bean.setPaymentType(paymentType);
        return bean;
    }
}

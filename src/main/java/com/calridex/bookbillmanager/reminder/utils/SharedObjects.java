package com.calridex.bookbillmanager.reminder.utils;

import android.content.Context;
import android.util.Patterns;

import com.calridex.bookbillmanager.reminder.DBHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the reminder store and the date helpers. Dates are stored as yyyy-MM-dd (the daily
 * service matches today's date in that form) and shown as dd-MM-yyyy (the edit screens split
 * them on "-" into day, month and year).
 */
public class SharedObjects {
    public DBHandler dbHandler;

    public SharedObjects(Context context) {
        dbHandler = new DBHandler(context);
    }

    // "05-03-2024" -> "2024-03-05"
    public static String convertDateForInsert(String date) throws ParseException {
        return convert(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    // "2024-03-05" -> "05-03-2024"
    public static String convertDateForDisplay(String date) throws ParseException {
        return convert(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    // Picker text "5-3-2024" -> "05-03-2024"
    public static String convertDate(String date) throws ParseException {
        return convert(date, "d-M-yyyy", "dd-MM-yyyy");
    }

    // Stored time "9:05" -> "09:05 AM"
    public static String convertMyTime(String time) throws ParseException {
        return convert(time, "H:mm", "hh:mm a");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static String convert(String value, String from, String to) throws ParseException {
        return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(value));
    }
}

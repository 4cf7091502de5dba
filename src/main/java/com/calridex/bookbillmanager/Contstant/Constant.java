/*
 * Holds shared string values used across the app: backup and export folder names, preference file
 * names, a font asset name, and the labels for view modes, entry types, passcode state and
 * bookmark flags.
 */
package com.calridex.bookbillmanager.Contstant;

public class Constant {
    /**
     * Only MY_billPREFS_NAME and FontAwesome are final; every other field here is a public static
     * that any class can reassign while the app runs.
     */
    public static String FILE_NAME = "BillBookManager/Backup";
    public static String package_name="https://play.google.com/store/apps/details?id=com.calridex.bookbillmanager";
    public static  String MonthlyDir="ExcelData";
    public static  String pdfdata="PdfData";
    public static final String MY_billPREFS_NAME = "temlatepnumber";
    public static final String FontAwesome = "FontAwesome.otf";

    public static String PREFERENCE_NAME = "billbookinvoice";


    public static String str_VIEW_TYPE_DAILY = "Daily";
    public static String str_VIEW_TYPE_WEEKLY = "Weekly";
    public static String str_VIEW_TYPE_MONTHLY = "Monthly";
    public static String str_VIEW_TYPE_CALENDAR = "Calendar";

    /**
     * The mType values for entries. ExpensesChartFragment compares these against the category and
     * dailydata tables.
     */
    public static String str_TYPE_INCOME = "income";

    public static String str_TYPE_EXPENSES = "expenses";

    public static String str_TYPE_TRANSFER = "transfer";

    public static  String str_Passcode_OFF="OFF";
    public static  String str_Passcode_ON="ON";

    public static  String str_BookMarks_True="True";

    public static  String str_BookMarks_False="False";

}

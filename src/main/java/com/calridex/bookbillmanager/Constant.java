/*
 * Process-wide mutable static fields that any class can read and overwrite. The strings start
 * empty and the two ints start at zero. Nothing here persists them, so they reset whenever the
 * process restarts.
 */
package com.calridex.bookbillmanager;

public class Constant {


    public static String add1edt = "";
    public static String add2edt = "";
    public static String zipedt = "";
    public static String bussedt = "";
    public static String mnoedt = "";
    public static String cityedt = "";
    public static String stateedt = "";
    public static String gstnoedt = "";
    public static String pannoedt = "";
    public static String banknameedt = "";
    public static int totalitem, totalitem1;
    public static String branchnameedt = "";
    public static String acnoedt = "";
    public static String ifscedt = "";
}

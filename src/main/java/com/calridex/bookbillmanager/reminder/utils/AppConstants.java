/*
 * Holds four shared string constants, named as intent keys, for callers to use.
 */
package com.calridex.bookbillmanager.reminder.utils;

public class AppConstants {

  public static final String INTENT_NAME = "NAME";
  public static final String INTENT_MOBILE = "MOBILE";
  public static final String INTENT_ID = "ID";
  public static final String INTENT_UPDATE = "UPDATE";
}

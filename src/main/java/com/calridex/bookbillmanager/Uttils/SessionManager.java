/*
 * Each setter writes one key through set and each getter reads one through get. The only state is
 * the preferences handle, so separate SessionManager instances, built from any Context, see the
 * same stored values.
 */
package com.calridex.bookbillmanager.Uttils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calridex.bookbillmanager.Contstant.Constant;

/**
 * The app's settings, kept as Strings in the SharedPreferences file Constant.PREFERENCE_NAME.
 * Every getter answers "" when nothing is stored, as callers prefix amounts with the currency
 * symbol and call equals() on the values.
 */
public class SessionManager {
    /**
     * These strings are the names the values are stored under on the device; renaming one makes
     * values saved earlier unreadable.
     */
    private static final String KEY_SelectedCountry = "KEY_SelectedCountry";
    private static final String KEY_SelectedCountryCode = "KEY_SelectedCountryCode";
    private static final String KEY_SelectedCountryCurrency = "KEY_SelectedCountryCurrency";
    private static final String KEY_UserPassword = "KEY_UserPassword";
    private static final String KEY_UserPasswordOption = "KEY_UserPasswordOption";
    private static final String KEY_UserSelectedMonth = "KEY_UserSelectedMonth";
    private static final String KEY_UserSelectedYear = "KEY_UserSelectedYear";
    private static final String KEY_IsRatted = "KEY_IsRatted";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the preference file readable only by this app.
        pref = context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as "", never null.
        return pref.getString(key, "");
    }

    private void set(String key, String value) {
        // apply updates the in-memory values at once, so a get straight afterwards sees the new
        // value. The disk write happens in the background, and no success or failure is reported.
        pref.edit().putString(key, value).apply();
    }

    public void setKEY_SelectedCountry(String value) { set(KEY_SelectedCountry, value); }

    public String getKEY_SelectedCountryCode() { return get(KEY_SelectedCountryCode); }

    public void setKEY_SelectedCountryCode(String value) { set(KEY_SelectedCountryCode, value); }

    public String getKEY_SelectedCountryCurrency() { return get(KEY_SelectedCountryCurrency); }

    public void setKEY_SelectedCountryCurrency(String value) { set(KEY_SelectedCountryCurrency, value); }

    public String getKEY_UserPassword() { return get(KEY_UserPassword); }

    public void setKEY_UserPassword(String value) { set(KEY_UserPassword, value); }

    public String getKEY_UserPasswordOption() { return get(KEY_UserPasswordOption); }

    public void setKEY_UserPasswordOption(String value) { set(KEY_UserPasswordOption, value); }

    public String getKEY_UserSelectedMonth() { return get(KEY_UserSelectedMonth); }

    public void setKEY_UserSelectedMonth(String value) { set(KEY_UserSelectedMonth, value); }

    public String getKEY_UserSelectedYear() { return get(KEY_UserSelectedYear); }

    public void setKEY_UserSelectedYear(String value) { set(KEY_UserSelectedYear, value); }

    public String getKEY_IsRatted() { return get(KEY_IsRatted); }
}

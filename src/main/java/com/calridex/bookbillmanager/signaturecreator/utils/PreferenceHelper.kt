/*
 * Wraps the app's default SharedPreferences so callers can read and write single int, string and
 * boolean settings by key. Each getter returns the given default when its key is absent. The
 * public key constants are shared with other classes, such as the background loader, which reads
 * values written elsewhere. Each getter and setter opens the default preferences anew, so the
 * object itself holds no state.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.content.Context
import android.preference.PreferenceManager

object PreferenceHelper {

    private val SP_SIGNATURE = "SP_SIGNATURE"
    private val SP_TYPEFACE_POSITION = "SP_TYPEFACE_POSITION"
    private val SP_SIZE = "SP_SIZE"
    private val SP_BOLD = "SP_BOLD"
    private val SP_ITALIC = "SP_ITALIC"
    private val SP_UNDERLINE = "SP_UNDERLINE"
    private val DEFAULT_PEN_TEXT_SIZE_AUTO = 40
    val DEFAULT_PEN_TEXT_SIZE_MANUAL = 2
    val SP_INTRO_MANUAL_SIGNATURE = "SP_INTRO_MANUAL_SIGNATURE"
    private val SP_INTRO_AUTO_SIGNATURE = "SP_INTRO_AUTO_SIGNATURE"
    private val SP_AUTO_MODE_HELPER = "SP_AUTO_MODE_HELPER"
    val SP_INTRO_VIEW_SIGNATURE = "SP_INTRO_VIEW_SIGNATURE"
    val SP_INTRO_APP = "SP_INTRO_APP"
    private val SP_APP_INFO = "SP_APP_INFO"
    private val SP_STATUS_PRIVACY_POLICY_ACTION = "SP_STATUS_PRIVACY_POLICY_ACTION"
    val SP_SHARE = "SP_SHARE"
    val SP_PEN_TEXT_COLOR = "SP_PEN_TEXT_COLOR"
    val SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION = "SP_PEN_TEXT_SIZE_MANUAL_ARRAY_POSITION"
    val SP_BACKGROUND_TYPE = "SP_BACKGROUND_TYPE"
    val SP_BACKGROUND_TYPE_COLOR = "SP_BACKGROUND_TYPE_COLOR"
    val SP_BG_COLOR_1 = "SP_BG_COLOR_1"
    val SP_BG_COLOR_2 = "SP_BG_COLOR_2"
    val SP_BACKGROUND_TYPE_IMAGE = "SP_BACKGROUND_TYPE_IMAGE"
    val SP_BG_IMAGE_GALLERY = "SP_BG_IMAGE_GALLERY"
    val SP_BG_IMAGE_LIVE = "SP_BG_IMAGE_LIVE"
    val SP_BG_IMAGE_PATH_GALLERY = "SP_BG_IMAGE_PATH_GALLERY"
    val SP_BG_IMAGE_PATH_LIVE = "SP_BG_IMAGE_PATH_LIVE"
    val SP_BACKGROUND_COLOR_GRADIENT_TYPE = "SP_BACKGROUND_COLOR_GRADIENT_TYPE"

    /**
     * SharedPreferences throws ClassCastException when a key is read with a getter of a different
     * type than the one used to write it, so each key must keep one type.
     */
    fun getSPInt(context: Context, key: String, defValue: Int): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue)
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following get sees
     * the new value, but a crash before the write can lose it.
     */
    fun setSPInt(context: Context, key: String, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
            key,
            value
        ).apply()
    }

    fun getSPString(context: Context, key: String, defaultValue: String): String {
        // With a non-null default, a missing key yields that default, which the !! passes through
        // as a non-null String.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue)!!
    }

    fun setSPString(context: Context, key: String, value: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
            key,
            value
        ).apply()
    }

    fun setSPBoolean(context: Context, key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
            key,
            value
        ).apply()
    }

    fun getSPBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue)
    }

    fun clear(context: Context) {
        // Removes every key in the default preferences, including intro flags and background
        // choices, not only the keys named here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
    }

}

package com.calridex.bookbillmanager.signaturecreator.activities

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceActivity

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.calridex.bookbillmanager.R
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorPickerView

/**
 * A PreferenceActivity with the AppCompat delegate, so its content sits in AppCompat's
 * action_bar_root and a Toolbar can be its action bar.
 */
abstract class AppCompatPreferenceActivity : PreferenceActivity() {

    private val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    val supportActionBar: ActionBar?
        get() = delegate.supportActionBar

    fun setSupportActionBar(toolbar: Toolbar?) {
        delegate.setSupportActionBar(toolbar)
    }

    override fun setContentView(layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }
}

/**
 * The colour picker's own dialog needs a FragmentActivity; from a PreferenceActivity the builder
 * shows the picker's ColorPickerView in a plain dialog and reports to the activity's listener.
 */
fun ColorPickerDialog.Builder.show(activity: Activity) {
    val args = create().arguments!!
    val picker = ColorPickerView(activity)
    picker.setColor(args.getInt("color"))
    val listener = activity as ColorPickerDialogListener
    AlertDialog.Builder(activity).setView(picker)
        .setPositiveButton(R.string.ok) { _, _ -> listener.onColorSelected(args.getInt("id"), picker.color) }
        .setNegativeButton(R.string.cancel, null)
        .setOnDismissListener { listener.onDialogDismissed(args.getInt("id")) }
        .show()
}

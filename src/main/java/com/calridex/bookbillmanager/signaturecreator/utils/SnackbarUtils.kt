/*
 * Shows a Snackbar with white action text whose button forwards the click to a
 * SnackbarActionListener.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.graphics.Color
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.calridex.bookbillmanager.signaturecreator.interfaces.SnackbarActionListener

object SnackbarUtils {

    fun displaySnackbarWithAction(
        containerView: View, message: String,
        displayType: Int, actionTitle: CharSequence,
        actionListener: SnackbarActionListener
    ) {

        // displayType is passed as the Snackbar duration, so it takes LENGTH_SHORT, LENGTH_LONG,
        // LENGTH_INDEFINITE or a time in milliseconds.
        Snackbar.make(containerView, message, displayType).setActionTextColor(Color.WHITE)
            .setAction(actionTitle, object : View.OnClickListener {
                override fun onClick(view: View) {
                    actionListener.onActionButtonClick()
                }
            }).show()
    }
}

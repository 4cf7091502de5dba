package com.calridex.bookbillmanager.signaturecreator.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.calridex.bookbillmanager.R;

/**
 * One dialog is kept in a static field, so only one progress dialog is shown at a time.
 */
public class CustomProgressbar extends Dialog {

    private static CustomProgressbar mCustomProgressbar;

    /**
     * Constructor of CustomProgressbar
     *
     * @param context Activity or Fragment context
     */
    private CustomProgressbar(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progressbar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Show a Progress bar dialog
     *
     * @param context  Activity or Fragment context
     * @param cancelable : Whether the dialog is cancelable or not
     */
    public static void showProgressBar(Context context, boolean cancelable) {
        showProgressBar(context, cancelable, null);
    }

    /**
     * Show a Progress bar dialog
     *
     * @param context  Activity or Fragment context
     * @param cancelable : Whether the dialog is cancelable or not
     * @param message : Currently unused
     */
    private static void showProgressBar(Context context, boolean cancelable, String message) {
        // A new dialog is built only when none is showing. A call while one is visible keeps it
        // and ignores the new cancelable value.
        if (mCustomProgressbar == null || !mCustomProgressbar.isShowing()) {
            mCustomProgressbar = new CustomProgressbar(context);
            mCustomProgressbar.setCancelable(cancelable);
            mCustomProgressbar.show();
        }
    }

    /**
     * Hide the Progress bar dialog
     */
    public static void hideProgressBar() {
        if (mCustomProgressbar != null) {
            // The reference is cleared after dismiss, and the next show builds a fresh dialog.
            mCustomProgressbar.dismiss();
            mCustomProgressbar = null;
        }
    }

}

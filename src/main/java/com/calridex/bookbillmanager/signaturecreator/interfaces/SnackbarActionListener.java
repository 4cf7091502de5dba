/*
 * Single-method callback that callers implement to react to an action-button click.
 */
package com.calridex.bookbillmanager.signaturecreator.interfaces;

public interface SnackbarActionListener {
    void onActionButtonClick();
}

package me.toptas.fancyshowcase.listener;

import android.view.View;

/**
 * Stand-in for FancyShowCaseView's OnViewInflateListener: told the custom view once it is inflated.
 */
public interface OnViewInflateListener {
    void onViewInflated(View view);
}

/*
 * Keeps a RelativeLayout square by measuring it with the width spec in both dimensions, so the
 * parent's height constraint is ignored.
 */
package com.calridex.bookbillmanager.signaturecreator.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact width of 300px measures the layout as 300×300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

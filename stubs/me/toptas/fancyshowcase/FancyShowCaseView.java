package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, served by no reachable registry), with
 * only the members this app calls. show() lays a dimmed overlay over the activity's window, leaves
 * a rounded-rectangle hole over the focused view and shows the inflated custom view (the intro's
 * title, message and next button). A tap on the overlay closes it when closeOnTouch is set;
 * hide() removes it.
 */
public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private View focusView;
    private int customViewRes;
    private OnViewInflateListener inflateListener;
    private int roundRectRadius;
    private boolean closeOnTouch = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        paint.setColor(0xB3000000);
        // Taps stop here, so the screen under the overlay does not get them.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnTouch) {
                    hide();
                }
            }
        });
    }

    public void show() {
        if (customViewRes != 0) {
            View view = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(view);
            if (inflateListener != null) {
                inflateListener.onViewInflated(view);
            }
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static boolean isVisible(Activity activity) {
        return current(activity) != null;
    }

    public static void hideCurrent(Activity activity) {
        FancyShowCaseView view = current(activity);
        if (view != null) {
            view.hide();
        }
    }

    private static FancyShowCaseView current(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof FancyShowCaseView) {
                return (FancyShowCaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null) {
            int[] focus = new int[2];
            int[] own = new int[2];
            focusView.getLocationInWindow(focus);
            getLocationInWindow(own);
            float left = focus[0] - own[0];
            float top = focus[1] - own[1];
            path.addRoundRect(left, top, left + focusView.getWidth(), top + focusView.getHeight(),
                    roundRectRadius, roundRectRadius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder focusOn(View focusView) {
            view.focusView = focusView;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            view.customViewRes = layoutResource;
            view.inflateListener = listener;
            return this;
        }

        /** The overlay draws the one shape there is, a rounded rectangle. */
        public Builder focusShape(FocusShape focusShape) {
            return this;
        }

        public Builder roundRectRadius(int roundRectRadius) {
            view.roundRectRadius = roundRectRadius;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            view.closeOnTouch = closeOnTouch;
            return this;
        }

        /** The overlay has no focus animation. */
        public Builder disableFocusAnimation() {
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }
}

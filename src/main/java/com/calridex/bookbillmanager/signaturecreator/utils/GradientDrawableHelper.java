/*
 * Builds two-color, top-to-bottom GradientDrawables whose gradient type comes either from a stored
 * preference read through PreferenceHelper or from the caller. A static initializer creates the
 * single instance held in INSTANCE, and radius settings live in static fields.
 */
package com.calridex.bookbillmanager.signaturecreator.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import org.jetbrains.annotations.NotNull;

public final class GradientDrawableHelper {
    public static GradientDrawableHelper INSTANCE;
    private static float radialGradientRadius = 150F;
    private static int rationRadiusHeight = 3;

    static {
        new GradientDrawableHelper();
    }

    private GradientDrawableHelper() {
        INSTANCE = this;
        radialGradientRadius = radialGradientRadius;
        rationRadiusHeight = 3;
    }

    @NotNull
    public static GradientDrawable getGradientDrawable(@NotNull Context context, int startColor, int endColor, int height) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});

        // Stored preference: 0 = linear, 1 = sweep, 2 = radial
        switch (PreferenceHelper.INSTANCE.getSPInt(context, PreferenceHelper.INSTANCE.getSP_BACKGROUND_COLOR_GRADIENT_TYPE(), 0)) {
            case 1:
                // Preference values are remapped: 1 sets GradientDrawable type 2 (sweep) and 2
                // sets type 1 (radial), matching the comment above.
                gradientDrawable.setGradientType(2);
                break;

            case 2:
                gradientDrawable.setGradientType(1);
                // Integer division, so height 900 gives radius 300 and any height below 3 gives 0.
                gradientDrawable.setGradientRadius((height / rationRadiusHeight));
                break;

            // Any other stored value matches no case and keeps the drawable's default linear type.
            case 0:
                gradientDrawable.setGradientType(0);
        }

        return gradientDrawable;
    }


    @NotNull
    public static GradientDrawable getGradientDrawableByType(int startColor, int endColor, int gradientType) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        gradientDrawable.setGradientType(gradientType);

        // Only radial type 1 gets a radius, the fixed 150; linear and sweep drawables get none.
        if (gradientType == 1) {
            gradientDrawable.setGradientRadius(radialGradientRadius);
        }
        return gradientDrawable;
    }
}

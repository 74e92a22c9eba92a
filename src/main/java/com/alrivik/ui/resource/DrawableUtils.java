package com.alrivik.ui.resource;

import android.graphics.drawable.GradientDrawable;

/** Drawables made in code for the app's backgrounds. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A rectangle filled with color, each corner rounded by radius pixels. */
    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}

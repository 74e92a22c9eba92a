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

    /** A rectangle filled with color, its corners rounded by the radii given clockwise from the top left. */
    public static GradientDrawable createRoundRectDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = createRoundRectDrawable(color, 0f);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}

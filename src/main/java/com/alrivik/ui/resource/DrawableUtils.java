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

    /** A transparent rectangle outlined with color, width pixels wide. */
    public static GradientDrawable createStrokeDrawable(int width, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(width, color);
        return drawable;
    }

    /** A rectangle filled with color. */
    public static GradientDrawable createSolidDrawable(int color) {
        return createRoundRectDrawable(color, 0f);
    }

    // the AI home's outlined and gradient backgrounds

    /** A rectangle filled with color and outlined with strokeColor, strokeWidth and radius in dp. */
    public static GradientDrawable createStrokeRoundRectDrawable(int color, int strokeColor, float strokeWidth, float radius) {
        GradientDrawable drawable = createRoundRectDrawable(color, ResHelper.dpToPxF(radius));
        drawable.setStroke(Math.max(1, Math.round(ResHelper.dpToPxF(strokeWidth))), strokeColor);
        return drawable;
    }

    /**
     * A rectangle filled with a gradient from startColor to endColor in the orientation, outlined with
     * strokeColor and strokeWidth (dp); radii (dp) is one radius for every corner, or eight (x and y
     * clockwise from the top left).
     */
    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int strokeColor,
            float strokeWidth, float[] radii, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(ResHelper.dpToPxF(radii[0]));
        } else if (radii != null && radii.length == 8) {
            float[] px = new float[8];
            for (int i = 0; i < 8; i++) {
                px[i] = ResHelper.dpToPxF(radii[i]);
            }
            drawable.setCornerRadii(px);
        }
        drawable.setStroke(Math.max(1, Math.round(ResHelper.dpToPxF(strokeWidth))), strokeColor);
        return drawable;
    }
}

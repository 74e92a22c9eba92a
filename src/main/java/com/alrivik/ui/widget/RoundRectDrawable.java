package com.alrivik.ui.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle filled with one colour, each corner rounded by the radius in pixels, or by its own pair
 * of radii (top-left, top-right, bottom-right, bottom-left; x and y of each in turn, or one value a
 * corner when four are given).
 */
public class RoundRectDrawable extends GradientDrawable {
    public RoundRectDrawable(float radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }

    public RoundRectDrawable(float[] radii, int color) {
        setShape(RECTANGLE);
        if (radii.length == 4) {
            radii = new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
        }
        setCornerRadii(radii);
        setColor(color);
    }
}

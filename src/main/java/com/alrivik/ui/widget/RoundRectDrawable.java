package com.alrivik.ui.widget;

import android.graphics.drawable.GradientDrawable;

/** A rectangle filled with one colour, each corner rounded by the radius in pixels. */
public class RoundRectDrawable extends GradientDrawable {
    public RoundRectDrawable(float radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }
}

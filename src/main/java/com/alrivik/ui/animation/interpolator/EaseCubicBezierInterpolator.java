package com.alrivik.ui.animation.interpolator;

import android.view.animation.PathInterpolator;

/** The ease curve of a cubic Bézier from (0,0) to (1,1) through the two control points. */
public class EaseCubicBezierInterpolator extends PathInterpolator {
    public EaseCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}

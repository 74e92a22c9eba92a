package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The easing of a cubic Bezier curve from (0,0) to (1,1) over the two control points. */
public class EaseCubicBezierInterpolator implements Interpolator {
    private final PathInterpolator mPath;

    public EaseCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mPath = new PathInterpolator(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return mPath.getInterpolation(input);
    }
}

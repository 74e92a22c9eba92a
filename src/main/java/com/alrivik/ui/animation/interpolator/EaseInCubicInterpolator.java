package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

/** Cubic ease-in: starts slowly and speeds up (t³). */
public class EaseInCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * input;
    }
}

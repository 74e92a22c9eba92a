package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

/** Cubic ease-out: starts fast and slows down (1 - (1 - t)³). */
public class EaseOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest * rest;
    }
}

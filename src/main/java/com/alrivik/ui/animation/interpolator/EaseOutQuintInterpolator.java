package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

/** Quintic ease-out: starts fast and slows down sharply (1 - (1 - t)⁵). */
public class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest * rest * rest * rest;
    }
}

package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

/** Quintic ease-in: starts very slowly and speeds up (t⁵). */
public class EaseInQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * input * input * input;
    }
}

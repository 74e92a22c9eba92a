package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * A damped spring: the value overshoots its end and swings back, settling at 1:
 * 1 - e^(damping * t) * cos(frequency * t).
 */
public class DuangInterpolator implements Interpolator {
    private final float mDamping;
    private final float mFrequency;

    public DuangInterpolator(float damping, float frequency) {
        mDamping = damping;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.exp(mDamping * input) * Math.cos(mFrequency * input));
    }
}

package com.alrivik.ui.animation.interpolator;

import android.animation.TimeInterpolator;

/**
 * A springy end ("duang"): the value overshoots its target and settles on it, as a damped
 * oscillation 1 - e^(damping t) cos(frequency t); a negative damping makes it settle.
 */
public class DuangInterpolator implements TimeInterpolator {
    private final float mDamping;
    private final float mFrequency;

    public DuangInterpolator(float damping, float frequency) {
        mDamping = damping;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        if (t >= 1f) {
            return 1f;
        }
        return (float) (1 - Math.exp(mDamping * t) * Math.cos(mFrequency * t));
    }
}

package com.ucweb.common.util.math;

/**
 * Small numeric helpers: rounding to two decimals (so ratios that differ only past the second
 * decimal compare equal) and clamping into a range.
 */
public class MathUtil {
    public static float round(float value) {
        return Math.round(value * 100f) / 100f;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}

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

    /**
     * The angle in degrees (0 to 90) between the line from a1 to a2 and the line from b1 to b2
     * (a document's opposite edges: 0 when they run parallel).
     */
    public static double calculateAngle(android.graphics.PointF a1, android.graphics.PointF a2,
                                        android.graphics.PointF b1, android.graphics.PointF b2) {
        double angle = Math.abs(Math.toDegrees(Math.atan2(a2.y - a1.y, a2.x - a1.x)
                - Math.atan2(b2.y - b1.y, b2.x - b1.x))) % 180;
        return angle > 90 ? 180 - angle : angle;
    }
}

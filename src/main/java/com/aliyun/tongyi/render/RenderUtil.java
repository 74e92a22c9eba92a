/*
 * Converts linear color components to sRGB using the piecewise sRGB transfer curve.
 */
package com.aliyun.tongyi.render;

public class RenderUtil {
    private static float SRGB_ALPHA = 0.055f;
    public static float linear2srgb(float cl) {
        // Small values scale linearly, while larger ones use the power curve.
        if (cl <= 0.0031308) {
            return 12.92f * cl;
        }
        else {
            return (float) ((1 + SRGB_ALPHA) * Math.pow(cl, 1 / 2.4) - SRGB_ALPHA);
        }
    }

    public static float[] rgb2srgb(float[] rgb) {
        float[] srgb = new float[3];
        srgb[0] = linear2srgb(rgb[0]);
        srgb[1] = linear2srgb(rgb[1]);
        srgb[2] = linear2srgb(rgb[2]);
        return srgb;
    }
}

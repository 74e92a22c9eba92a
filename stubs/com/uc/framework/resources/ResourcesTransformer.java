package com.uc.framework.resources;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the UC theme framework's drawable transformer, which recolours a day drawable for
 * another theme. Type 2 is the dark look the login dialog asks for on a dark panel: the drawable's
 * colours are inverted (light marks on the dark panel), its alpha kept.
 */
public class ResourcesTransformer {
    public static final int TYPE_DARK = 2;

    public static void transformDrawable(Drawable drawable, int type) {
        if (drawable == null || type != TYPE_DARK) {
            return;
        }
        drawable.mutate().setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
    }
}

package com.uc.framework.resources;

import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the UC theme framework's colour drawable: a plain colour drawable (no skin is
 * installed to recolour it).
 */
public class ColorDrawableEx extends ColorDrawable {
    public ColorDrawableEx(int color) {
        super(color);
    }
}

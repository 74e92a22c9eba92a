package com.uc.framework.resources;

import android.graphics.drawable.Drawable;

import com.alrivik.ui.resource.ResHelper;

/**
 * Stand-in for the UC theme framework's theme: its dimensions, colours and drawables are the
 * app's resources, read through the browser's ResHelper.
 */
public class Theme {
    public float getDimen(int resId) {
        return ResHelper.getDimension(resId);
    }

    public int getColor(String name) {
        return ResHelper.getColor(name);
    }

    public Drawable getDrawable(String name) {
        return ResHelper.getDrawable(name);
    }
}

/*
 * Supplies the gold left-to-right gradient and dark text color for member buttons;
 * CloudVipHeaderView applies both to its action.
 */
package com.alrivik.feature.clouddrive.base;

import android.graphics.drawable.GradientDrawable;

/** The cloud drive's super member style: its gold buttons and their dark text. */
public class VipThemeHelper {
    private static final int BUTTON_START = 0xFFF6DDB0;
    private static final int BUTTON_END = 0xFFE3B56C;
    private static final int BUTTON_TEXT = 0xFF5A3B0E;

    /**
     * Returns a new drawable on each call; the radius is in pixels, so callers convert dp first.
     */
    public static GradientDrawable createButtonDrawable(int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{BUTTON_START, BUTTON_END});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static int getButtonTextColor() {
        return BUTTON_TEXT;
    }
}

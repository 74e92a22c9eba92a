package com.veltatix.base.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.Collection;
import java.util.List;

/** Small checks on lists, and the outline drawable of the editor's selection box. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True when the list holds a position at index. */
    public static boolean isIndexAvailable(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * A rectangle outline: stroke width and colour, corner radius, and a fill colour, where -1
     * leaves it unfilled.
     */
    public static GradientDrawable b(int strokeWidth, int strokeColor, float cornerRadius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(fillColor == -1 ? Color.TRANSPARENT : fillColor);
        return drawable;
    }
}

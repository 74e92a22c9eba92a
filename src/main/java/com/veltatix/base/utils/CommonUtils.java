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
    public static GradientDrawable getStrokeBackground(int strokeWidth, int strokeColor, float cornerRadius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(fillColor == -1 ? Color.TRANSPARENT : fillColor);
        return drawable;
    }

    /** A rectangle filled with the colour, its corners rounded by the radius. */
    public static GradientDrawable getRadiusDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rectangle filled with the colour, each corner with its own radius: top left, top right,
     * bottom right, bottom left.
     */
    public static GradientDrawable getCornersDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }
}

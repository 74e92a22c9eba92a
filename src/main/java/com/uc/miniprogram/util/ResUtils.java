/*
 * Converts between dp and pixels and builds rounded-rectangle drawables for view backgrounds. The
 * shorter overloads fill in a stroke width of 1 or the same radius for every corner, then pass to
 * the full-argument versions. The dp-to-pixel helpers read density from the SDK's application
 * context, while pxToDpI reads HardwareUtil.density instead. Each drawable is newly built on every
 * call.
 */
package com.uc.miniprogram.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.util.base.device.HardwareUtil;

public class ResUtils {
    static {
        ReportUtil.addClassCallTime(800709334);
    }

    /**
     * Multiplies by density and adds 0.5 so that a later cast to int rounds to the nearest pixel.
     * For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0.
     */
    public static float convertDipToPixels(Context context, float f) {
        return (context.getResources().getDisplayMetrics().density * f) + 0.5f;
    }

    /**
     * The returned float still carries the 0.5 offset, so it is not the exact pixel size.
     */
    public static float dpToPxF(float f) {
        return convertDipToPixels(MiniProgramSDK.getInstance().getAppContext(), f);
    }

    /**
     * The cast truncates, and with the 0.5 offset this rounds positive values half-up. For
     * example, 10dp at density 2.75 gives 28.0, which becomes 28.
     */
    public static int dpToPxI(float dp) {
        return (int) convertDipToPixels(MiniProgramSDK.getInstance().getAppContext(), dp);
    }

    /**
     * Only alpha is scaled; red, green and blue are kept. For example, alpha 200 with ratio 0.5
     * gives alpha 100.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        return Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Uses a stroke width of 1 pixel.
     */
    public static GradientDrawable getGradientDrawable(int strokeColor, int drawableColor, float radius) {
        return getGradientDrawable(strokeColor, 1, drawableColor, radius);
    }

    public static StateListDrawable getRoundCornerRectDrawable(int strokeColor, int normalBackgroundColor, int pressedBackgroundColor, int radius) {
        return getRoundCornerRectDrawable(strokeColor, 1, normalBackgroundColor, pressedBackgroundColor, radius);
    }

    /**
     * Gives all four corners the same radius.
     */
    public static ShapeDrawable getRoundRectShapeDrawable(int radius, int color) {
        return getRoundRectShapeDrawable(radius, radius, radius, radius, color);
    }

    public static ShapeDrawable getRoundRectShapeDrawableWithStroke(int radius, int strokeColor, float strokeWidth) {
        float f = (float) radius;
        // The eight entries hold an x and y radius for each corner. A null inset means there is no
        // inner hole.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{f, f, f, f, f, f, f, f}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // STROKE style draws only the outline, so the inside is left transparent.
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        shapeDrawable.getPaint().setColor(strokeColor);
        return shapeDrawable;
    }

    /**
     * Reverses convertDipToPixels by removing the 0.5 offset before dividing. For example, 28px at
     * density 2.75 gives 27.5 / 2.75 = 10.
     */
    public static int pxToDpI(int pixel) {
        return Math.round((pixel - 0.5f) / HardwareUtil.density);
    }

    public static GradientDrawable getGradientDrawable(int strokeColor, int strokeWidth, int drawableColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(drawableColor);
        return gradientDrawable;
    }

    /**
     * Builds two separate drawables with the same stroke and radius, one filled with the pressed
     * color and one with the normal color.
     */
    public static StateListDrawable getRoundCornerRectDrawable(int strokeColor, int strokeWidth, int normalBackgroundColor, int pressedBackgroundColor, int radius) {
        float f = (float) radius;
        GradientDrawable gradientDrawable = getGradientDrawable(strokeColor, strokeWidth, pressedBackgroundColor, f);
        GradientDrawable gradientDrawable2 = getGradientDrawable(strokeColor, strokeWidth, normalBackgroundColor, f);
        // Corners are rounded by the radius set above.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // android.R.attr.state_pressed
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        stateListDrawable.addState(new int[0], gradientDrawable2);
        return stateListDrawable;
    }

    public static ShapeDrawable getRoundRectShapeDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        float topLeftRadius = (float) topLeft;
        float topRightRadius = (float) topRight;
        float bottomRightRadius = (float) bottomRight;
        float bottomLeftRadius = (float) bottomLeft;
        // Radii go clockwise from the top-left, with each corner given twice as its x and y
        // radius.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}

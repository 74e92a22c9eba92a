/*
 * Builds pixel sizes and simple drawables: dp conversion through the SDK app context, stroked
 * rounded rectangles, press-state selectors, rounded shape fills and outlines, and alpha-scaled
 * colors.
 */
package com.uc.minigame.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;

public class ResUtils {
    static {
        ReportUtil.addClassCallTime(1542406787);
    }

    public static int dpToPxI(float dp) {
        // The +0.5 in convertDipToPixels makes this cast round to nearest: at density 2.75, 3dp
        // gives 8.25 + 0.5 = 8.75, which becomes 8 px.
        return (int) dpToPxF(dp);
    }

    public static float dpToPxF(float dp) {
        // Needs the SDK app context to be set; the float result keeps the +0.5 offset.
        return convertDipToPixels(MiniGameSDK.getInstance().getAppContext(), dp);
    }

    public static float convertDipToPixels(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return dip * density + 0.5f;
    }

    public static GradientDrawable getGradientDrawable(int stokeColor, int fillColor, float radis) {
        // Uses a 1 px stroke.
        return getGradientDrawable(stokeColor, 1, fillColor, radis);
    }

    public static GradientDrawable getGradientDrawable(int stokeColor, int width, int fillColor, float radis) {
        GradientDrawable normal = new GradientDrawable();
        normal.setStroke(width, stokeColor);
        normal.setCornerRadius(radis);
        normal.setColor(fillColor);
        return normal;
    }

    public static StateListDrawable getRoundCornerRectDrawable(int strokeColor, int normalColor, int pressColor, int radis) {
        return getRoundCornerRectDrawable(strokeColor, 1, normalColor, pressColor, radis);
    }

    public static StateListDrawable getRoundCornerRectDrawable(int strokeColor, int width, int normalColor, int pressColor, int radis) {
        GradientDrawable press = getGradientDrawable(strokeColor, width, pressColor, radis);
        GradientDrawable normal = getGradientDrawable(strokeColor, width, normalColor, radis);
        press.setShape(GradientDrawable.RECTANGLE);
        normal.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set, and the empty set matches
        // everything, so pressed must be added first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, press);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    public static ShapeDrawable getRoundRectShapeDrawable(int radis, int color) {
        return getRoundRectShapeDrawable(radis, radis, radis, radis, color);
    }

    public static ShapeDrawable getRoundRectShapeDrawable(int left_tb, int right_tb, int right_db, int left_db, int color) {
        // RoundRectShape takes x and y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left.
        float[] outerR = new float[]{left_tb, left_tb, right_tb, right_tb, right_db, right_db, left_db, left_db};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public static ShapeDrawable getRoundRectShapeDrawableWithStroke(int radis, int strokeColor, float strokeWidth) {
        float[] outerR = new float[]{radis, radis, radis, radis, radis, radis, radis, radis};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // STROKE style paints only the outline, leaving the inside transparent.
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        shapeDrawable.getPaint().setColor(strokeColor);
        return shapeDrawable;
    }

    public static int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        // Only alpha is scaled; RGB is kept. For example, alpha 255 with ratio 0.5 gives
        // round(127.5) = 128.
        int alpha = Math.round(Color.alpha(color) * ratio);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        newColor = Color.argb(alpha, red, green, blue);
        return newColor;
    }
}

/*
 * Builds a ShapeDrawable whose shape is a rounded rectangle with no inner cutout, painted either
 * filled or as an outline. Each constructor produces the eight-value array RoundRectShape takes,
 * an x and a y radius per corner in the order top-left, top-right, bottom-right, bottom-left. It
 * then sets the paint's style and color, plus the stroke width in the outline form.
 */
package com.bririlin.qieditorui.lottie;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.RestrictTo;

import com.taobao.codetrack.sdk.util.ReportUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RoundRectDrawable extends ShapeDrawable {
    static {
        ReportUtil.addClassCallTime(1214886840);
    }

    public RoundRectDrawable(int radius, int color) {
        // All eight entries hold the same value, so a radius of 12 gives four circular corners of
        // 12 pixels each.
        float[] radiusArray =
                new float[] {
                        radius, radius, radius, radius, radius, radius, radius, radius
                };
        this.setShape(new RoundRectShape(radiusArray, null, null));
        if (getPaint() != null) {
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(color);
        }
    }

    /**
     * Outline form: the paint strokes the edge with the given width instead of filling, and
     * Android centres a stroke on the shape's edge.
     */
    public RoundRectDrawable(int radius, int color, float width) {
        float[] radiusArray =
                new float[] {
                        radius, radius, radius, radius, radius, radius, radius,
                        radius
                };
        this.setShape(new RoundRectShape(radiusArray, null, null));
        if (getPaint() != null) {
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setColor(color);
            getPaint().setStrokeWidth(width);
        }
    }

    public RoundRectDrawable(
            int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius,
            int color) {
        // Each corner's value fills both its x and y slots, so every corner stays circular; for
        // example 8, 8, 0, 0 rounds only the top two corners.
        float[] radiusArray =
                new float[] {
                        topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
                };
        this.setShape(new RoundRectShape(radiusArray, null, null));
        if (getPaint() != null) {
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(color);
        }
    }

    /**
     * The caller's array goes to RoundRectShape unchanged, so it needs eight values in the same
     * corner order; unequal x and y values in a pair give an elliptical corner.
     */
    public RoundRectDrawable(float[] radiusArray, int color) {
        this.setShape(new RoundRectShape(radiusArray, null, null));
        if (getPaint() != null) {
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(color);
        }
    }
}

/*
 * Records one freehand stroke: a Path, its Paint, the last accepted touch point and a running
 * bounding box. Call moveTo first to start the stroke, then quadTo for each later touch point.
 * quadTo smooths the line by curving to the midpoint of successive points, and it drops moves
 * shorter than TOUCH_TOLERANCE on both axes. The bounds only grow, each time covering the newest
 * point padded by half the paint's width. The optional matrix is only stored and returned, and the
 * path and paint are the same objects the constructor received.
 */
package com.bririlin.qieditorui.graffiti;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PathRecord {
    // Hot-fix dispatch hook, filled in by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public, static and non-final, so changing it alters the threshold for every record at once;
     * it is in the same units as the touch coordinates.
     */
    public static int TOUCH_TOLERANCE = 4;
    private final Path path;
    private final Paint paint;
    /**
     * Stays 0 until setStrokeWidth is called, and getStrokeWidth returns this field rather than
     * the paint's width; quadTo pads the bounds with the paint's width instead.
     */
    private float strokeWidth;
    /**
     * Starts as an empty rect at the origin, so moveTo must run before quadTo or the bounds will
     * include that origin.
     */
    private RectF bounds;
    /**
     * lastX and lastY hold the previous accepted touch point, used as the curve's control point
     * and as the base for the tolerance test.
     */
    private float lastX;
    private float lastY;
    @Nullable
    private Matrix matrix;

    static {
        ReportUtil.addClassCallTime(22742556);
    }

    public PathRecord(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
        this.bounds = new RectF();
    }

    public void markPoint(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, x, y});
        }
    }

    /**
     * Returns the live rect rather than a copy, so a caller that changes it changes this record's
     * bounds.
     */
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (RectF) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return bounds;
    }

    @Nullable
    public Matrix getMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Matrix) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return matrix;
    }

    public Paint getPaint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Paint) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return paint;
    }

    public float getStrokeWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return strokeWidth;
    }

    public Path getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Path) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return path;
    }

    public void quadTo(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, x, y});
            return;
        }
        // Example: with the last point at (10,10), a move to (12,13) is dropped because both
        // deltas are under 4, and last stays put so small moves add up; a move to (10,14) passes
        // on dy.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous point is the control point and the midpoint is the end, so the next
            // curve starts where this one ended and the joins stay smooth.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            Log.e("GraffitiTrace",
                  "quadTo x:" + (lastX + x) / 2 + " y:" + (lastY + y) / 2);

            // Updated before the bounds math, so the lines below that read lastX and lastY already
            // use the new point.
            lastX = x;
            lastY = y;
            // Union with the old bounds, padded by half the width: with width 8 at (100,50) the
            // box grows to cover 96..104 by 46..54.
            float left = Math.min(x - paint.getStrokeWidth() / 2, this.bounds.left);
            float right =
                    Math.max(lastX + paint.getStrokeWidth() / 2, this.bounds.right);
            float top = Math.min(lastY - paint.getStrokeWidth() / 2, this.bounds.top);
            float bottom =
                    Math.max(lastY + paint.getStrokeWidth() / 2, this.bounds.bottom);
            this.bounds.set(left, top, right, bottom);
        }
    }

    public void setMatrix(Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, matrix});
            return;
        }
        this.matrix = matrix;
    }

    public void setStrokeWidth(float strokeWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, strokeWidth});
            return;
        }
        this.strokeWidth = strokeWidth;
        // Also sets the width on the paint object passed into the constructor, which other holders
        // of that paint will see.
        paint.setStrokeWidth(strokeWidth);
    }

    public void moveTo(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, x, y});
            return;
        }
        // The bounds collapse to a zero-size rect at the start point, with no stroke-width padding
        // until the first accepted quadTo.
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        this.bounds.set(x, y, x, y);
    }
}

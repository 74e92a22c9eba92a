/*
 * Provides geometry helpers for RectF and flat point arrays laid out as x0, y0, x1, y1 and so on.
 * getCornerPoints builds such an array clockwise from the top-left corner in screen coordinates.
 * getEdgeLengths reads the first two edges of that layout, and getBoundingRect turns any such
 * array back into the enclosing rectangle. Each method first checks the shared $surgeonFlag for
 * its key.
 */
package com.aliyun.tongyi.camerax.utils;

import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RectUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(400563033);
    }

    public static float[] getCornerPoints(RectF rectf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (float[]) surgeon.surgeon$dispatch("1", new Object[]{rectf});
        }
        return new float[] {
                rectf.left, rectf.top,
                rectf.right, rectf.top,
                rectf.right, rectf.bottom,
                rectf.left, rectf.bottom
        };
    }
    public static float[] getCenterPoint(RectF rectf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (float[]) surgeon.surgeon$dispatch("3", new Object[]{rectf});
        }
        return new float[] { rectf.centerX(), rectf.centerY() };
    }
    public static float[] getEdgeLengths(float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (float[]) surgeon.surgeon$dispatch("2", new Object[]{points});
        }
        // a runs from the first point to the second and b from the second to the third, which for
        // getCornerPoints output is width then height. At least six values are read.
        float a = (float) Math.sqrt(Math.pow(points[0] - points[2], 2) + Math.pow(points[1] - points[3], 2));
        float b = (float) Math.sqrt(Math.pow(points[2] - points[4], 2) + Math.pow(points[3] - points[5], 2));
        return new float[] { a, b };
    }
    public static RectF getBoundingRect(float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RectF) surgeon.surgeon$dispatch("4", new Object[]{points});
        }
        // Starting inverted at the infinities lets the first pair set every side. An empty array
        // returns this rect, which sort turns into (-inf, -inf, +inf, +inf).
        RectF rectf = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Steps over x,y pairs; an odd trailing value is ignored.
        for (int idx = 1; idx < points.length; idx += 2) {
            // Rounds to one decimal: 12.347 becomes 123.47, rounds to 123, then 12.3.
            float x = (float) Math.round(points[idx - 1] * 10) / 10;
            float y = (float) Math.round(points[idx] * 10) / 10;
            rectf.left = Math.min(x, rectf.left);
            rectf.top = Math.min(y, rectf.top);
            rectf.right = Math.max(x, rectf.right);
            rectf.bottom = Math.max(y, rectf.bottom);
        }
        rectf.sort();
        return rectf;
    }
}

package com.bririlin.qieditor.utils;

import android.graphics.Matrix;

/** Geometry of the editor's gestures and strokes. */
public final class MathUtils {
    private MathUtils() {
    }

    /** Whether (x, y) lies in the polygon given as x0,y0,x1,y1,... (ray casting). */
    public static boolean isPointInPolygon(float[] points, float x, float y) {
        int n = points.length / 2;
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = points[2 * i], yi = points[2 * i + 1];
            float xj = points[2 * j], yj = points[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A length mapped through the matrix (its scale, as Matrix.mapRadius gives). */
    public static float mapLength(float length, Matrix matrix) {
        return matrix.mapRadius(length);
    }

    public static float mapSize(float size, Matrix matrix) {
        return mapLength(size, matrix);
    }
}

package com.veltatix.editor.common.utils;

import android.graphics.PointF;

import java.util.List;

/** Point tests on the editor's boxes. */
public final class PointUtils {

    private PointUtils() {
    }

    /** True when (x, y) lies inside the polygon (ray casting: an odd count of edge crossings). */
    public static boolean isPointInside(List<PointF> polygon, int x, int y) {
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}

/*
 * Finds where two line segments meet, with each endpoint given as an array {x, y}.
 * getIntersectionPoints first uses crossProduct to test whether C or D lies on line AB. If one
 * does, it collects the endpoints that fall inside the other segment's bounding box and uses
 * keepLowestPoint to keep the one with the smallest x, then the smallest y. Otherwise
 * segmentsIntersect checks that each segment straddles the other's line, and the point on CD is
 * placed by a ratio of triangle areas. An empty array means the segments do not meet.
 */
package com.bririlin.quamera.camerax.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MathUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(298039296);
    }

    private static boolean isCrossingBounds(double x1, double y1, double x2, double y2, double x3, double y3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{x1, y1, x2, y2, x3, y3});
        }
        double a = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double b = Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1));
        double c = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
        // True when point 1 lies inside or on the axis-aligned box spanned by points 2 and 3,
        // because each product is ≤ 0 only when that coordinate of point 1 lies between the other
        // two. For example, (1,1) against (0,0) and (2,3) gives (−1)(1) ≤ 0 and (−1)(2) ≤ 0, so
        // the result is true.
        return (x2 - x1) * (x3 - x1) <= 0 && (y2 - y1) * (y3 - y1) <= 0;
    }

    // 叉积求面积
    private static double crossProduct(
            double x1, double y1, double x2, double y2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Double) surgeon.surgeon$dispatch("3", new Object[]{x1, y1, x2, y2});
        }
        // The z component of the 2D cross product: positive when the second vector turns
        // counter-clockwise from the first, and zero when the two are parallel.
        return x1 * y2 - x2 * y1;
    }

    // 求三角形的面积
    private static double triangleArea(
            double x1, double y1, double x2, double y2, double x3, double y3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Double) surgeon.surgeon$dispatch("6", new Object[]{x1, y1, x2, y2, x3, y3});
        }
        // Both edges are taken from vertex 3. For example, (0,0), (2,0), (0,2) gives |0.5 ×
        // (0·(−2) − 2·(−2))| = 2.
        return Math.abs(
                0.5 * crossProduct(x1 - x3, y1 - y3, x2 - x3, y2 - y3));
    }

    // 通过叉积符号判断两条线段是否互相跨立
    private static boolean segmentsIntersect(
            double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy,
            double ex, double ey, double fx, double fy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5",
                    new Object[]{ax, ay, bx, by, cx, cy, dx, dy, ex, ey, fx, fy});
        }
        // With the caller's arguments, this first tests AC×AB against AD×AB, which puts C and D on
        // different sides of line AB or on it. It then tests CA×CD against CB×CD, which places A
        // and B around line CD. A zero product counts as touching.
        return (crossProduct(ax, ay, bx, by) * crossProduct(cx, cy, bx, by) <= 0
                && crossProduct(dx, dy, fx, fy) * crossProduct(ex, ey, fx, fy) <= 0);
    }

    /**
     * 求线段AB与线段CD的交点
     *
     * @param A 线段AB的端点A
     * @param B 线段AB的端点B
     * @param C 线段CD的端点C
     * @param D 线段CD的端点D
     * @return 空数组表示不相交，否则返回交点 {x, y}
     */
    public static double[] getIntersectionPoints(double[] A, double[] B, double[] C, double[] D) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (double[]) surgeon.surgeon$dispatch("1", new Object[]{A, B, C, D});
        }
        double ax = A[0];
        double ay = A[1];
        double bx = B[0];
        double by = B[1];
        double cx = C[0];
        double cy = C[1];
        double dx = D[0];
        double dy = D[1];

        // Infinity marks that there is no candidate yet, so the first endpoint offered to
        // keepLowestPoint always replaces it.
        double[] intersection = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};

        // 向量
        double ac_x = cx - ax;
        double ac_y = cy - ay;
        double ab_x = bx - ax;
        double ab_y = by - ay;
        double ad_x = dx - ax;
        double ad_y = dy - ay;
        double ca_x = ax - cx;
        double ca_y = ay - cy;
        double cb_x = bx - cx;
        double cb_y = by - cy;
        double cd_x = dx - cx;
        double cd_y = dy - cy;

        // caxcb is zero when C lies on line AB, and adxab is zero when D lies on line AB. Either
        // case skips the area-ratio branch, whose divisor is the area of ABD and would be zero
        // when D is on the line.
        double caxcb = crossProduct(ca_x, ca_y, cb_x, cb_y);
        double adxab = crossProduct(ad_x, ad_y, ab_x, ab_y);

        if (caxcb == 0 || adxab == 0) {
            // Each endpoint is tested against the bounding box of the other segment, not against
            // the segment itself.
            boolean isIntersectA = isCrossingBounds(ax, ay, cx, cy, dx, dy);
            boolean isIntersectB = isCrossingBounds(bx, by, cx, cy, dx, dy);
            boolean isIntersectC = isCrossingBounds(cx, cy, ax, ay, bx, by);
            boolean isIntersectD = isCrossingBounds(dx, dy, ax, ay, bx, by);

            if (isIntersectA) {
                keepLowestPoint(intersection, ax, ay);
            }
            if (isIntersectB) {
                keepLowestPoint(intersection, bx, by);
            }
            if (isIntersectC) {
                keepLowestPoint(intersection, cx, cy);
            }
            if (isIntersectD) {
                keepLowestPoint(intersection, dx, dy);
            }
            // Returns an empty array when no endpoint qualified.
            return intersection[0] == Double.POSITIVE_INFINITY ? new double[0] : intersection;
        } else {
            // 判断线段AB与线段CD是否相交
            boolean isLeftIntersectCD = segmentsIntersect(
                    ac_x, ac_y,
                    ab_x, ab_y,
                    ad_x, ad_y,
                    ca_x, ca_y,
                    cb_x, cb_y,
                    cd_x, cd_y
            );
            if (!isLeftIntersectCD) {
                return new double[0];
            }

            // The areas of ABC and ABD are proportional to the distances of C and D from line AB,
            // so the meeting point splits CD in the ratio p : 1 from C, which gives (C + pD) / (1
            // + p). For example, A(0,0), B(4,0), C(1,1), D(1,−3) give areas 2 and 6, so p = 1/3
            // and the point is (1, 0).
            double as_d = triangleArea(ax, ay, bx, by, cx, cy);
            double bs_d = triangleArea(ax, ay, bx, by, dx, dy);

            double p = as_d / bs_d;

            double x = (cx + p * dx) / (1 + p);
            double y = (cy + p * dy) / (1 + p);
            return new double[]{x, y};
        }
    }

    private static void keepLowestPoint(double[] target, double x, double y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{target, x, y});
            return;
        }
        // Replaces the stored point when x is smaller, or when x ties and y is smaller. The caller
        // always passes a two-element array.
        if (target.length
                == 0 || x < target[0] || x == target[0] && y < target[1]) {
            target[0] = x;
            target[1] = y;
        }
    }
}

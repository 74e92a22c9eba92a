/*
 * Static 2D geometry helpers on NvsPosition2D inputs: the distance between two points, the
 * circumcenter of three points, the point where a circle meets a line through its center, and the
 * projection of a point onto a line. circleLineIntersection calls distance to choose between its
 * two candidate points. Results are new PointF or NvsPosition2D objects, and the inputs are never
 * modified. As in the other classes, each method first offers the call to $surgeonFlag under its
 * own key.
 */
package com.veltatix.engine.core.data.maskRegionInfo;

import android.graphics.PointF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsPosition2D;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NvLineTool {
    /**
     * Static hook checked first in every helper. Its dispatch calls pass only the arguments, since
     * these methods are static.
     */
    private transient static ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1028078309);
    }

    /**
     * 求两点之间的距离
     *
     * @param fromV A
     * @param toToV B
     * @return 两点之间的距离
     */
    public static float distance(NvsPosition2D fromV, NvsPosition2D toToV) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("1", new Object[]{fromV, toToV})).floatValue();
        }
        // The two differences are taken in opposite directions, which does not matter because both
        // are squared. Example: from (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        float y = (toToV.y - fromV.y);
        float x = (fromV.x - toToV.x);
        return (float) (Math.sqrt((x * x + y * y)));
    }


    /**
     * 获取三角形外接圆圆心
     *
     * @param A a 点
     * @param B b点
     * @param C 3点
     * @return 外接圆圆心
     */
    public static PointF circumcenter(NvsPosition2D A, NvsPosition2D B, NvsPosition2D C) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (PointF) $surgeonFlag.surgeon$dispatch("2", new Object[]{A, B, C});
        }
        float PointX;
        float PointY;
        // This uses the closed form for the point equidistant from all three inputs. With A(0,0),
        // B(2,0) and C(0,2), the squared lengths are 0, 4 and 4, the denominator is -8, and both
        // numerators are -8, giving the center (1,1).
        float aLinePow = A.x * A.x + A.y * A.y;
        float bLinePow = B.x * B.x + B.y * B.y;
        float cLinePow = C.x * C.x + C.y * C.y;
        // The denominator is zero when the three points are collinear or two of them coincide. The
        // float division then yields infinite or NaN coordinates instead of an error.
        float denominator = ((C.y - B.y) * A.x + (A.y - C.y) * B.x + (B.y - A.y) * C.x) * 2;
        PointX = ((bLinePow - cLinePow) * A.y + (cLinePow - aLinePow) * B.y +
                (aLinePow - bLinePow) * C.y) / denominator;
        PointY = ((cLinePow - bLinePow) * A.x + (aLinePow - cLinePow) * B.x +
                (bLinePow - aLinePow) * C.x) / denominator;
        return new PointF(PointX, PointY);
    }

    /**
     * 求解圆与直线的交点
     *
     * @param nvsPosition2D    直线经过的点
     * @param nvsPosition2D1   圆心，同样在直线上
     * @param radius           半径
     * @return 返回圆与直线的两个交点中离 nvsPosition2D 较近的一个
     */
    public static NvsPosition2D circleLineIntersection(NvsPosition2D nvsPosition2D, NvsPosition2D nvsPosition2D1, float radius) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (NvsPosition2D) $surgeonFlag.surgeon$dispatch("4", new Object[]{nvsPosition2D, nvsPosition2D1, radius});
        }
        NvsPosition2D point3D = new NvsPosition2D(0, 0);
        NvsPosition2D point3D1 = new NvsPosition2D(0, 0);
        // Vertical line: the result moves radius units from the center toward the first point
        // along y. Example: point (2,5), center (2,1) and radius 3 give offsetY 4, sign 1, result
        // (2,4). The two points must differ, because offsetY 0 gives 0/0 and a NaN y.
        if (nvsPosition2D.x == nvsPosition2D1.x) {
            NvsPosition2D nvsPosition2D11 = new NvsPosition2D(0, 0);
            float offsetY = nvsPosition2D.y - nvsPosition2D1.y;
            float scaleY = offsetY / Math.abs(offsetY);
            nvsPosition2D11.x = nvsPosition2D1.x;
            nvsPosition2D11.y = nvsPosition2D1.y + scaleY * radius;
            return nvsPosition2D11;
        }
        // Horizontal line, reached only when the x values differ. The result moves radius units
        // from the center toward the point along x, and offsetY here holds the sign of the x
        // offset.
        if (nvsPosition2D.y == nvsPosition2D1.y) {
            NvsPosition2D nvsPosition2D12 = new NvsPosition2D(0, 0);
            float offsetX = nvsPosition2D.x - nvsPosition2D1.x;
            float offsetY = offsetX / Math.abs(offsetX);
            nvsPosition2D12.x = nvsPosition2D1.x + offsetY * radius;
            nvsPosition2D12.y = nvsPosition2D1.y;
            return nvsPosition2D12;
        }
        // 计算交点坐标
        point3D.x = (float) (nvsPosition2D1.x + Math.sqrt(radius * radius / ((nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x) * ((nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x)) + 1)));
        point3D1.x = (float) (nvsPosition2D1.x - Math.sqrt(radius * radius / ((nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x) * ((nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x)) + 1)));
        point3D.y = (nvsPosition2D.y + (point3D.x - nvsPosition2D.x) * (nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x));
        point3D1.y = (nvsPosition2D.y + (point3D1.x - nvsPosition2D.x) * (nvsPosition2D1.y - nvsPosition2D.y) / (nvsPosition2D1.x - nvsPosition2D.x));
        // The candidate nearer the first point wins. In the example, (0,0) is at distance 0 and
        // (6,8) at distance 10, so (0,0) is returned. On a tie, point3D is returned.
        if (distance(nvsPosition2D, point3D) > distance(nvsPosition2D, point3D1)) {
            return point3D1;
        } else {
            return point3D;
        }
    }

    /**
     * 根据线段起点坐标以及线段上的一个点坐标，求法点落在线段上的投影
     * 求一个点到直线的投影
     */
    public static PointF projectPointOntoLine(NvsPosition2D a, NvsPosition2D b, NvsPosition2D point) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (PointF) $surgeonFlag.surgeon$dispatch("3", new Object[]{a, b, point});
        }
        // 将直线表示为ax+by+c=0的形式
        float a_ = (b.y - a.y);
        float b_ = (a.x - b.x);
        float c_ = (a.y * b.x - a.x * b.y);
        // 求解在直线上的投影点
        float px = (b_ * b_ * point.x - a_ * b_ * point.y - a_ * c_) / (a_ * a_ + b_ * b_);
        float py = (-a_ * b_ * point.x + a_ * a_ * point.y - b_ * c_) / (a_ * a_ + b_ * b_);
        return new PointF(px, py);
    }

}

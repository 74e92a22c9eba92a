/*
 * Checks a quadrilateral given as four corner points for tilt and for edges that span too far, and
 * returns the findings as bit flags. The constructor reads the on/off switch and the angle
 * threshold from CMS config. It then builds a StableDetection with a stable count of 2, in which
 * two angle pairs match when both angles differ by at most stableTolerance. detect feeds each new
 * pair of angles into that detector and returns 0 until it reports stable, so flags appear only
 * once readings settle.
 */
package com.alrivik.feature.study.home.tools;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.math.MathUtil;

public class TiltDetectHandler implements ITiltDetectHandler {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Default of 18, replaced in the constructor by the CMS value, which also falls back to 18.
     */
    private float angleThreshold = 18;
    /**
     * Compared directly with the coordinate spans in detect; for example, a top edge from x 0.01
     * to x 0.99 spans 0.98, which exceeds this value and sets bit 0.
     */
    private final float edgeTolerance = 0.97f;
    /**
     * Largest change allowed in either angle for two readings to count as matching.
     */
    private final double stableTolerance = 2;

    private final StableDetection<double[]> stableDetection;
    private final boolean detectEnabled;

    static {
        ReportUtil.addClassCallTime(1529880285);
        ReportUtil.addClassCallTime(367226031);
    }

    public TiltDetectHandler() {
        // Detection is on only when the CMS flag equals "1", and "1" is also the fallback.
        detectEnabled = "1".equals(CMSService.getInstance().getParamConfig("cms_doc_detect_enable_toast_tips", "1"));
        angleThreshold = CMSServiceUtil.getNumberParamConfig("cms_doc_detect_not_align_angle_threshold", 18);
        stableDetection = new StableDetection.Builder<double[]>()
            .setStableCount(2)
            .setCalculation(new StableDetection.StableCalculation<double[]>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean stable(@NonNull double[] target, @NonNull double[] newTarget) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, target, newTarget});
                    }
                    // For example, previous (10, 5) and new (11.5, 6) differ by 1.5 and 1, both
                    // within 2, so they match.
                    return Math.abs(newTarget[0] - target[0]) <= stableTolerance && Math.abs(newTarget[1] - target[1]) <= stableTolerance;
                }

                @Override
                public boolean isEmpty(@Nullable double[] target) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, target});
                    }
                    // Null, or fewer than two values, counts as empty; the null that detect passes
                    // on failure falls in this case.
                    return target == null || target.length < 2;
                }
            }).build();
    }

    @Override
    public int detect(@Nullable PointF[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, points});
        }
        if (!detectEnabled) {
            return 0;
        }
        // With fewer than four corners, the detector is given null and no flags are returned.
        if (points == null || points.length < 4) {
            stableDetection.update(null);
            // 检测失败
            return 0;
        }
        int result = 0;
        double aCrossPointF;
        double bCrossPointF;
        try {
            // a is the angle between the edges the code later calls top (0 to 1) and bottom (3 to
            // 2); b is the angle between left (3 to 0) and right (2 to 1).
            aCrossPointF = MathUtil.calculateAngle(points[0], points[1], points[3], points[2]);
            bCrossPointF = MathUtil.calculateAngle(points[3], points[0], points[2], points[1]);
            stableDetection.update(new double[]{aCrossPointF, bCrossPointF});
            if (!stableDetection.isStable()) {
                // 检测结果尚未稳定
                return result;
            }
            if (aCrossPointF > angleThreshold || bCrossPointF > angleThreshold) {
                // Bit 1 (value 2) marks tilt when either angle is above angleThreshold, e.g. an
                // angle of 20 against the default of 18.
                result |= 0x1 << 1;
            }
            // Each edge is measured on one axis only: the horizontal span for top and bottom, the
            // vertical span for left and right.
            float top = Math.abs(points[1].x - points[0].x);
            float bottom = Math.abs(points[2].x - points[3].x);
            float left = Math.abs(points[3].y - points[0].y);
            float right = Math.abs(points[2].y - points[1].y);

            // Bit 0 (value 1); when both problems occur, the result is 3.
            if (top > edgeTolerance || bottom > edgeTolerance || left > edgeTolerance || right > edgeTolerance) {
                // 边摆放出相机分辨率
                result |= 0x1;
            }
        } catch (ArithmeticException ignored) {
        }
        // An ArithmeticException ends the check early and returns the flags set before it; if the
        // angle calculation throws, that is 0.
        return result;
    }

    @Override
    public boolean enable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return detectEnabled;
    }
}

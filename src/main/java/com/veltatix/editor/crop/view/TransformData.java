/*
 * Holds one crop transform as public mutable fields; CutRectView.getTransform returns it and
 * setInitLimitSize takes it. isIdentity tells, within a small tolerance, whether it equals the
 * untransformed state.
 */
package com.veltatix.editor.crop.view;

import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TransformData {
    private static transient ISurgeon $surgeonFlag;
    public RectF rect = new RectF();
    public float rotationZ, rotationY, rotationX;
    public float scale = 1, scaleX = 1, flipX, flipY;
    /**
     * A new instance is not identity: anchors start at -1 and rect at all zeros. isIdentity wants
     * anchors of 0 and rect (-1, 1, 1, -1).
     */
    public float anchorY = -1f, anchorX = -1f, anchorRatio = -1f;
    public float transX, transY, rotation;

    static {
        ReportUtil.addClassCallTime(697510811);
    }

    private boolean approxEquals(float f1, float f2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, f1, f2});
        }
        // An absolute difference below 1e-6 counts as equal, so float rounding from earlier
        // arithmetic does not defeat the identity check.
        return Math.abs(f1 - f2) < 0.000001;
    }

    public boolean isIdentity() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // Identity means scale 1, zero anchor, translation and rotation, and a rect spanning -1..1
        // with top at 1 and bottom at -1. rotationX, rotationY, rotationZ, scaleX and the flips
        // are not checked.
        return approxEquals(scale, 1) && approxEquals(anchorX, 0) &&
                approxEquals(anchorY, 0) && approxEquals(transX, 0) &&
                approxEquals(transY, 0) && approxEquals(rotation, 0) &&
                approxEquals(rect.left, -1) && approxEquals(rect.top, 1) &&
                approxEquals(rect.right, 1) && approxEquals(rect.bottom, -1);
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Only some fields are printed; rotationZ, scaleX, flipX, flipY and anchorRatio are left
        // out.
        return "TransformData{" +
                "mRect=" + rect +
                ", mScale=" + scale +
                ", mTransX=" + transX +
                ", mTransY=" + transY +
                ", mRotation=" + rotation +
                ", mRotationX=" + rotationX +
                ", mRotationY=" + rotationY +
                ", mAnchorX=" + anchorX +
                ", mAnchorY=" + anchorY +
                '}';
    }
}

/*
 * Turns OrientationEventListener degree readings into Surface rotation constants and calls the
 * subclass's onRotationChanged only when that bucket changes. The listener is created in the
 * constructor but delivers nothing until enableOrientationListener is called, and
 * disableOrientationListener stops it. The last reported bucket is kept in the orientation field
 * and compared against each new reading.
 */
package com.bririlin.quamera.camerax.controller;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监控屏幕旋转
 */
public abstract class RotationReceiver {
    private static transient ISurgeon $surgeonFlag;
    final private OrientationEventListener orientationListener;
    private static final int ORIENTATION_UNKNOWN = -1;
    /**
     * Starts at -1, which matches no Surface rotation constant, so the first known reading always
     * reaches onRotationChanged.
     */
    int orientation = ORIENTATION_UNKNOWN;

    static {
        ReportUtil.addClassCallTime(1909615553);
    }

    public RotationReceiver(@NonNull Context context) {
        orientationListener = new OrientationEventListener(context) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onOrientationChanged(int rotation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, rotation});
                    return;
                }
                // OrientationEventListener passes -1 when the device lies near flat; those
                // readings leave both the stored state and the callback untouched.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }

                int newRotation;
                // Each bucket spans 90 degrees centred on a right angle, and the buckets run
                // opposite to the device angle: 0–44 and 315–359 give ROTATION_0, 225–314 give
                // ROTATION_90, 135–224 give ROTATION_180 and 45–134 give ROTATION_270. For
                // example, a reading of 100 falls through to ROTATION_270.
                if (rotation >= 315 || rotation < 45) {
                    newRotation = Surface.ROTATION_0;
                } else if (rotation >= 225) {
                    newRotation = Surface.ROTATION_90;
                } else if (rotation >= 135) {
                    newRotation = Surface.ROTATION_180;
                } else {
                    newRotation = Surface.ROTATION_270;
                }
                // A reading in the same bucket, such as 10 after 350, changes nothing.
                if (orientation != newRotation) {
                    orientation = newRotation;
                    onRotationChanged(newRotation);
                }
            }
        };
    }

    /**
     * Returns false when the device has no sensor the listener can use; enabling the listener then
     * produces no callbacks.
     */
    public boolean canDetectOrientation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return orientationListener.canDetectOrientation();
    }

    public void disableOrientationListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        orientationListener.disable();
    }


    public void enableOrientationListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        orientationListener.enable();
    }

    abstract public void onRotationChanged(int rotation);
}

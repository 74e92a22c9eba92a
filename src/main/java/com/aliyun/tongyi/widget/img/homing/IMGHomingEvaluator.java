/*
 * Interpolates between two IMGHoming states for an animator, blending translation, scale and
 * rotation linearly by the animation fraction into one reused result object.
 */
package com.aliyun.tongyi.widget.img.homing;

import android.animation.TypeEvaluator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class IMGHomingEvaluator implements TypeEvaluator<IMGHoming> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Result holder, created on the first evaluate if not passed in and overwritten in place on
     * every later frame.
     */
    private IMGHoming homing;

    public IMGHomingEvaluator() {
    }

    public IMGHomingEvaluator(IMGHoming homing) {
        this.homing = homing;
    }

    @Override
    public IMGHoming evaluate(float fraction, IMGHoming startValue, IMGHoming endValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "229977739")) {
            return (IMGHoming) surgeon.surgeon$dispatch("229977739", new Object[]{this, fraction, startValue, endValue});
        }
        // Example: fraction 0.25 from translateX 0 to 200 gives 50; rotation blends the same
        // straight way, with no wraparound.
        float x = startValue.translateX + fraction * (endValue.translateX - startValue.translateX);
        float y = startValue.translateY + fraction * (endValue.translateY - startValue.translateY);
        float scale = startValue.scaleFactor + fraction * (endValue.scaleFactor - startValue.scaleFactor);
        float rotate = startValue.rotation + fraction * (endValue.rotation - startValue.rotation);
        if (homing == null) {
            this.homing = new IMGHoming(x, y, scale, rotate);
        } else {
            homing.setAll(x, y, scale, rotate);
        }
        // The same instance comes back on each call, so a caller keeping it sees it change on the
        // next frame.
        return homing;
    }
}

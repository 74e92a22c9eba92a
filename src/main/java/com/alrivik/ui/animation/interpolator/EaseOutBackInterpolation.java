/*
 * Eases animation progress out with an overshoot: with t = input - 1 it returns 2.70158t^3 +
 * 1.70158t^2 + 1, which is 0 at input 0 and 1 at input 1.
 */
package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EaseOutBackInterpolation implements Interpolator {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1363646018);
    }

    @Override
    public float getInterpolation(float input) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Float.valueOf(input)})).floatValue();
        }
        // Between those ends the result passes above 1 before settling back; input 0.8, for
        // example, gives about 1.046.
        return (float) (((input - 1.0f) * (input - 1.0f) * (((input - 1.0f) * 2.70158d) + 1.70158d)) + 1.0d);
    }
}

/*
 * Eases animation progress with a quintic in-out curve: the first half rises as 16x^5 and the
 * second half mirrors it toward 1, with input 0.5 giving 0.5.
 */
package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EaseInOutQuintInterporator implements Interpolator {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1296047879);
    }

    @Override
    public float getInterpolation(float input) {
        // When InstrumentAPI accepts slot "1", surgeon$dispatch supplies the value, which is cast
        // to Float and unboxed.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Float.valueOf(input)})).floatValue();
        }
        float input2 = (float) (input * 2.0d);
        if (input2 < 1.0f) {
            return 0.5f * input2 * input2 * input2 * input2 * input2;
        }
        // Input 0.75 gives input2 1.5 and input3 -0.5, so the result is (-0.03125 + 2) * 0.5 =
        // 0.984375.
        float input3 = (float) (input2 - 2.0d);
        return ((input3 * input3 * input3 * input3 * input3) + 2.0f) * 0.5f;
    }
}

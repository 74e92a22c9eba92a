/*
 * Maps animation progress from 0 to 1 onto an exponential ease-in-out curve and returns inputs 0
 * and 1 unchanged. When InstrumentAPI.support accepts slot "1" for $surgeonFlag, surgeon$dispatch
 * supplies the value instead.
 */
package com.alrivik.ui.animation.interpolator;

import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EaseInOutExpoInterpolator implements Interpolator {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1074545948);
    }

    @Override
    public float getInterpolation(float input) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (float) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Float.valueOf(input)});
        } else if (input == 0 || input == 1) return input;
        // Input 0.25 gives value 0.5 and 0.5*2^-5 - 0.0005 = 0.015125, while input 0.5 takes the
        // second branch and gives 0.50025.
        float value = input * 2;
        if (value < 1) {
            return (float) (0.5 * Math.pow(2, 10 * (value - 1)) - 0.0005);
        }
        return (float) (0.50025 * (-Math.pow(2, -10 * (value - 1)) + 2));
    }
}

/*
 * Eases animation progress from 0 to 1 along a fifth-power curve: slow start, fast middle, slow
 * end.
 */
package com.uc.minigame.game;

import android.view.animation.Interpolator;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EaseInOutQuintInterpolator implements Interpolator {
    static {
        ReportUtil.addClassCallTime(1837109303);
    }

    @Override
    public float getInterpolation(float input) {
        float v = 2;
        float t = (input * 2);
        // Example: input 0.25 gives t=0.5 and 0.015625; input 0.75 gives t=-0.5 after t -= 2 and
        // 0.984375.
        if (t < 1) {
            return 0.5f * t * t * t * t * t;
        }
        t -= 2;
        return 0.5f * (t * t * t * t * t + v);
    }
}

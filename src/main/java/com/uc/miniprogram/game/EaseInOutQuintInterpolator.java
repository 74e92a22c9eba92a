/*
 * Eases animation progress with a quintic curve that starts and ends slowly; AboutPanelView uses
 * it for the card's scale animations.
 */
package com.uc.miniprogram.game;

import android.view.animation.Interpolator;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * easeInOutQuint
 */
public class EaseInOutQuintInterpolator implements Interpolator {
    static {
        ReportUtil.addClassCallTime(1172240257);
    }

    @Override
    public float getInterpolation(float input) {
        float t = (float) (input * 2.0);
        // The first half follows 0.5·(2x)^5, so an input of 0.25 gives 0.015625. The second half
        // mirrors it, so 0.5 gives 0.5.
        if (t < 1) return 0.5f * t * t * t * t * t;
        t -= 2;
        return 0.5f * (t * t * t * t * t + 2);
    }
}

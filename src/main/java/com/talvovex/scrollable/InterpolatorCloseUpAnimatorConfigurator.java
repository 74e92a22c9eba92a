/*
 * Sets one Interpolator, fixed when the object is built, on any ValueAnimator passed to configure.
 * Because it keeps no other state, one instance can configure many animators. Before that,
 * configure checks whether InstrumentAPI reports key "1" as supported by the ISurgeon in
 * $surgeonFlag. If it does, the call goes to that surgeon and setInterpolator is skipped.
 */
package com.talvovex.scrollable;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 使用固定 {@link Interpolator} 的收尾动画配置器。
 */
public class InterpolatorCloseUpAnimatorConfigurator implements CloseUpAnimatorConfigurator {

    /**
     * Static and never assigned in this class, so it holds whatever is set from elsewhere.
     */
    private static transient ISurgeon $surgeonFlag;

    private final Interpolator interpolator;

    static {
        ReportUtil.addClassCallTime(1457158685);
        ReportUtil.addClassCallTime(2084658298);
    }

    /**
     * @param interpolator 使用的插值器
     */
    public InterpolatorCloseUpAnimatorConfigurator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void configure(ValueAnimator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animator});
            return;
        }
        animator.setInterpolator(interpolator);
    }

}

/*
 * Implements every airship window callback as a no-op, so a caller gets a working callback without
 * handling any event; each method only forwards to an installed patch.
 */
package com.alrivik.feature.airship;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultAirShipWindowCallBack implements IAirShipWindowCallBack {
    // Hotfix hook: when a patch is installed, calls are dispatched to it by key
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1738717948);
        ReportUtil.addClassCallTime(739966162);
    }

    @Override
    public void onWindowExitEvent() {
        // The static field is copied to a local first, so the support test and the dispatch use
        // the same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void onWindowSlideUp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onWindowSlideDown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Arguments are packed with this first, then the four scroll values boxed in
            // declaration order; a patch handling key 1 must read them in that order.
            surgeon.surgeon$dispatch("1", new Object[]{this, l, t, oldl, oldt});
        }
    }

    @Override
    public void onWindowPopAnimationEvent(int scrollY, float fraction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, scrollY, fraction});
        }
    }
}

/*
 * Keeps a set of component classes and a life controller reference; addComponent passes its
 * argument to surgeon$dispatch under key "1" when InstrumentAPI.support accepts that key.
 */
package com.bririlin.skcamera;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;

public class SKComponentManager {

    private static transient ISurgeon $surgeonFlag;

    /**
     * A HashSet, so adding the same class twice keeps one entry.
     */
    private final HashSet<Class<? extends SKCameraComponent>> componentClasses = new HashSet<>();

    private SKCameraLifeController lifeController;

    static {
        ReportUtil.addClassCallTime(1748564425);
    }

    public void addComponent(Class<? extends SKCameraComponent> componentClass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, componentClass});
        }
    }
}

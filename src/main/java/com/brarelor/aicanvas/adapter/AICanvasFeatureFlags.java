/*
 * Exposes a singleton, INSTANCE, created in the static initializer. Its apply method has no
 * behaviour of its own: it forwards to the ISurgeon hook when InstrumentAPI reports support for
 * dispatch id "1", and otherwise returns at once. The class is marked deprecated.
 */
package com.brarelor.aicanvas.adapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(message = "Migration completed. AICanvasView is now the default.")
public final class AICanvasFeatureFlags {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final AICanvasFeatureFlags INSTANCE;

    @NotNull
    private static final String REFACTOR_FLAG_NAME = "AICanvasRefactor";

    static {
        ReportUtil.addClassCallTime(739238711);
        INSTANCE = new AICanvasFeatureFlags();
    }

    private AICanvasFeatureFlags() {
    }

    /**
     * With no supporting hook installed, this call does nothing.
     */
    public final void apply() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

}

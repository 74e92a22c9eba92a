/*
 * Holds fixed performance limits and checks measured durations, frame rates and memory against
 * them. Two step tables map a timeline scale to a millisecond budget, one for normal effects and
 * one for heavy ones, and the two isWithin methods compare a duration to those tables. The
 * $default helpers fill in an omitted argument and then call the matching method. Each public
 * method first checks the instrumentation flag and, if it is supported, returns the dispatched
 * result instead of running its own body.
 */
package com.brarelor.trace;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QoEThreshold {
    /**
     * When InstrumentAPI.support accepts this field for a method's key, that method passes its
     * arguments to surgeon$dispatch and returns that result.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1934720402);
    }

    /**
     * The constructor is private, so this is the only instance the class creates.
     */
    @NotNull
    public static final QoEThreshold INSTANCE = new QoEThreshold();
    /**
     * These hold the same values, 45 and 55, that isFpsAcceptable compares against as literals.
     */
    public static final int DRAG_FPS_MINIMUM = 45;
    public static final int DRAG_FPS_TARGET = 55;
    public static final long EFFECT_COMPLEX_MS = 500L;
    public static final long EFFECT_HEAVY_MS = 1000L;
    public static final long EFFECT_INSTANT_MS = 100L;
    public static final long EFFECT_NORMAL_MS = 200L;
    public static final long PANEL_CLOSE_MS = 150L;
    public static final long PANEL_OPEN_MS = 150L;
    public static final long TTI_DEFAULT_MS = 2000L;
    public static final long UNDO_REDO_MS = 150L;
    public static final int PEAK_MEMORY_MB = 1500;
    public static final int EDIT_TEXTURE_COUNT = 4;
    public static final int INIT_TEXTURE_COUNT = 2;

    private QoEThreshold() {
    }

    /**
     * Each bound is inclusive: for example 4.0 gives 150, 10 gives 200, 30 gives 500 and 60 gives
     * 800. A NaN scale fails every comparison and falls through to 800.
     */
    public final long getEffectBudgetMs(float timelineScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this, timelineScale});
        }
        if (timelineScale <= 4.0f) {
            return 150L;
        }
        if (timelineScale <= 12.0f) {
            return 200L;
        }
        return timelineScale <= 24.0f ? 300L : timelineScale <= 48.0f ? 500L : 800L;
    }

    /**
     * Uses the same scale bounds as getEffectBudgetMs with larger budgets: for example 10 gives
     * 1500 and 100 gives 4000.
     */
    public final long getHeavyBudgetMs(float timelineScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this, timelineScale});
        }
        if (timelineScale <= 4.0f) {
            return 1000L;
        }
        if (timelineScale <= 12.0f) {
            return 1500L;
        }
        return timelineScale <= 24.0f ? 2000L : timelineScale <= 48.0f ? 3000L : 4000L;
    }

    public final boolean isWithinEffectBudget(long durationMs, float timelineScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, durationMs, timelineScale});
        }
        // The comparison is inclusive, so a duration exactly equal to the budget passes.
        return durationMs <= getEffectBudgetMs(timelineScale);
    }

    public static /* synthetic */ boolean isWithinEffectBudget$default(QoEThreshold qoEThreshold, long j, float f, int i, Object obj) {
        // Bit 2 of the mask marks the scale as omitted, and 12.0f is then used: 200 ms here and
        // 1500 ms for the heavy budget.
        if ((i & 2) != 0) {
            f = 12.0f;
        }
        return qoEThreshold.isWithinEffectBudget(j, f);
    }

    public final boolean isWithinHeavyBudget(long durationMs, float timelineScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, durationMs, timelineScale});
        }
        return durationMs <= getHeavyBudgetMs(timelineScale);
    }

    public static /* synthetic */ boolean isWithinHeavyBudget$default(QoEThreshold qoEThreshold, long j, float f, int i, Object obj) {
        // This is the same default as the effect variant, so an omitted scale checks against 1500
        // ms.
        if ((i & 2) != 0) {
            f = 12.0f;
        }
        return qoEThreshold.isWithinHeavyBudget(j, f);
    }

    public final boolean isFpsAcceptable(int fps, boolean isDragging) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, fps, isDragging});
        }
        // For example, 50 fps passes while dragging (at least 45) but fails otherwise (at least
        // 55).
        return fps >= (isDragging ? 45 : 55);
    }

    public static /* synthetic */ boolean isFpsAcceptable$default(QoEThreshold qoEThreshold, int i, boolean z, int i2, Object obj) {
        // If the flag is omitted, the stricter non-drag floor of 55 applies.
        if ((i2 & 2) != 0) {
            z = false;
        }
        return qoEThreshold.isFpsAcceptable(i, z);
    }

    public final boolean isMemoryWithinPeak(int memoryMb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, memoryMb});
        }
        // Inclusive, so exactly PEAK_MEMORY_MB passes.
        return memoryMb <= PEAK_MEMORY_MB;
    }

    public final boolean isPanelTransitionFast(long transitionMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, transitionMs});
        }
        // Inclusive check against 150 ms, the same value as PANEL_OPEN_MS and PANEL_CLOSE_MS.
        return transitionMs <= 150L;
    }
}

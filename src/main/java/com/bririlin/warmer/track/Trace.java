package com.bririlin.warmer.track;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class Trace {
    private static transient ISurgeon $surgeonFlag;

    public static final boolean ENABLE = false;

    public static final int TRACE_FLAGS_START_BIT = 1;

    /**
     * TRACE_TAG_NEVER (0) and TRACE_TAG_ALWAYS (1) sit below TRACE_FLAGS_START_BIT. The named tags
     * start at bit 1, so GRAPHICS is 2, INPUT 4, VIEW 8 and FLUTTER 16, and they can be OR-ed into
     * one mask.
     */
    public static final long TRACE_TAG_NEVER     = 0;
    public static final long TRACE_TAG_ALWAYS    = 1;

    public static final long TRACE_TAG_GRAPHICS  = 1 << 1;
    public static final long TRACE_TAG_INPUT     = 1 << 2;
    public static final long TRACE_TAG_VIEW      = 1 << 3;
    public static final long TRACE_TAG_FLUTTER   = 1 << 4;

    static {
        ReportUtil.addClassCallTime(1890012085);
    }

    /**
     * Listed in the same order as the tag bits above, starting at TRACE_FLAGS_START_BIT: index 0,
     * "Graphics", lines up with bit 1, value 2. Keep both lists in step when adding a tag.
     */
    public static final String[] TRACE_TAGS = {
        "Graphics",
        "Input",
        "View",
        "Flutter",
    };

    private static Class<?> traceClass;

    private static Method traceBeginMethod, traceCounterMethod, traceAsyncMethod,
            traceIsEnabledMethod;

    Trace() {

    }

    /**
     * Checks whether or not tracing is enabled for the specified tag.
     * Tracing is disabled ({@link #ENABLE} is false), so this returns false.
     *
     * @param traceTag The tag to check.
     */
    public static boolean isTagEnabled(long traceTag) {
        ISurgeon surgeon = $surgeonFlag;
        // When the dispatcher supports key "1", it supplies the answer. Every method in this class
        // follows the same pattern, each with its own key.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{traceTag});
        }
        // Without dispatch, every tag reads as disabled, including TRACE_TAG_ALWAYS.
        return false;
    }

    /**
     * Marks the start of a traced section. Does nothing while tracing is disabled.
     *
     * @param traceTag The trace tag.
     * @param sectionName The name of the code section.
     */
    public static void beginSection(long traceTag, String sectionName) {
        ISurgeon surgeon = $surgeonFlag;
        // Without dispatch nothing is recorded, but callers still pair this with endSection on the
        // same tag.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{traceTag, sectionName});
        }
    }

    /**
     * Marks an instant event. Does nothing while tracing is disabled.
     *
     * @param sectionName The name of the event.
     */
    public static void markInstant(String sectionName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{sectionName});
        }
    }

    /**
     * Marks the start of an asynchronous section. Does nothing while tracing is disabled.
     *
     * @param traceTag The trace tag.
     * @param methodName The method name to appear in the trace.
     * @param cookie Unique identifier for distinguishing simultaneous events
     */
    public static void beginAsyncSection(long traceTag, String methodName, int cookie) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{traceTag, methodName, cookie});
        }
    }

    /**
     * Sets a trace counter. Does nothing while tracing is disabled.
     */
    public static void setCounter(String counterName, int counterValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{counterName, counterValue});
        }
    }


    /**
     * Resets Trace. Does nothing while tracing is disabled.
     */
    public static void resetTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
        }
    }


    /**
     * Marks the end of a traced section. Does nothing while tracing is disabled.
     *
     * @param traceTag The trace tag.
     */
    public static void endSection(long traceTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{traceTag});
        }
    }
}

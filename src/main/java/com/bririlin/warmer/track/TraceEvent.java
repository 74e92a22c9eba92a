package com.bririlin.warmer.track;

import android.annotation.SuppressLint;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.warmer.util.TimeUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Helper class for tracing app-level code with named and numbered events,
 * usable with try-with-resources.
 */
@SuppressLint("NewApi")
public class TraceEvent implements AutoCloseable {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "trace";

    private static final int NO_ID = -1;
    private static final boolean ENABLE_DEBUG = false;
    private static final boolean ENABLE_VERBOSE = false;

    /**
     * Field initializers run before the constructor body, so this time is taken before startTrace.
     */
    private TimeUtil.Time startTime = new TimeUtil.Time();

    /**
     * An ID for this event for helping find this event in logs.
     */
    private int id;

    /**
     * A name for this event for helping find this event in logs.
     */
    private String name;

    static {
        ReportUtil.addClassCallTime(2058356049);
    }

    /**
     * Creates the event and starts it; a missing name is derived from the ID.
     */
    private TraceEvent(int id, String name) {
        this.id = id;
        this.name = name;

        // A null name becomes "WCTrace-" plus the ID. createEventWithId(42) is named "WCTrace-42",
        // and createNamedEvent(null) gets "WCTrace--1" from NO_ID.
        if (this.name == null) {
            this.name = "WCTrace-" + this.id;
        }

        // Every instance is already started when a factory returns. close() ends it once, and
        // try-with-resources guarantees that call.
        startTrace();
    }

    public static void beginTrace(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{name});
        }
    }

    private void startTrace() {
        ISurgeon surgeon = $surgeonFlag;
        // When key "7" is supported, the dispatcher handles the start and beginTrace is skipped,
        // so only one of the two runs.
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        // beginTrace records nothing unless its own key "4" is supported.
        beginTrace(name);
    }

    public static void endSection(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
        }
    }

    private void endTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        // endSection takes no name or ID, so nothing here ties the end back to this event.
        endSection();
    }

    /**
     * Static factory method for creating {@link TraceEvent} objects. Example usage:
     *
     * <pre><code>
     * void userPresentCallback() {
     *     try (TraceEvent te = TraceEvent.createNamedEvent("TabSwitcher.onUserPresent()")) {
     *         // To be added
     *     }
     * }
     * </code></pre>
     *
     * @param name The name of the event.
     *
     * @return an instance of the scoped event that is immediately started.
     */
    public static TraceEvent createNamedEvent(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TraceEvent) surgeon.surgeon$dispatch("1", new Object[]{name});
        }
        return new TraceEvent(NO_ID, name);
    }

    /**
     * Static factory method for creating {@link TraceEvent} objects whose name
     * is derived from the given ID.
     *
     * @param id The ID of the event. Used to decorate event name.
     *
     * @return an instance of the scoped event that is immediately started.
     */
    public static TraceEvent createEventWithId(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (TraceEvent) surgeon.surgeon$dispatch("2", new Object[]{id});
        }
        // Passing a null name makes the constructor derive the name from the ID.
        return createEvent(id, null);
    }

    /**
     * Same as {@link #createNamedEvent(String)}, however this version also
     * takes an ID; the ID names the event when the name is null.
     */
    public static TraceEvent createEvent(int id, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (TraceEvent) surgeon.surgeon$dispatch("3", new Object[]{id, name});
        }
        return new TraceEvent(id, name);
    }

    @Override
    public void close() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        endTrace();
    }
}

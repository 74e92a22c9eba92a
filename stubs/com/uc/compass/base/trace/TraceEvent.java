// Stand-in for the Compass SDK's trace event (com.uc.compass.base.trace.TraceEvent), absent from the
// first commit: a scoped section of the system trace, opened by scoped and closed at the end of its
// try-with-resources block (Android's Trace keeps at most 127 characters of a name).
package com.uc.compass.base.trace;

import android.os.Trace;

public final class TraceEvent implements AutoCloseable {
    private static final int MAX_NAME = 127;

    private TraceEvent(String name) {
        String section = name == null ? "" : name;
        Trace.beginSection(section.length() > MAX_NAME ? section.substring(0, MAX_NAME) : section);
    }

    public static TraceEvent scoped(String name) {
        return new TraceEvent(name);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}

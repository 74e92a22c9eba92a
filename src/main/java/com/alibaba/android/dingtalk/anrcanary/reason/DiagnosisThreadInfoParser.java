/*
 * Splits the trace into lines and walks them as a small state machine. A quoted thread header
 * opens a thread, "at " lines add parsed frames, and "- " lines may record the thread it waits on.
 * A blank line or the next header closes the thread. Each closed thread becomes a
 * DiagnosisANRThreadInfo stored under its tid, and a thread with no parsed frame is marked native.
 * Lines before the first header, or after a blank line and before the next header, are skipped.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the threads of a system ANR trace, keyed by their tid (the main thread is tid 1):
 * <pre>
 * "main" prio=5 tid=1 Blocked
 *   - waiting to lock &lt;0x0a1b2c3d&gt; (a java.lang.Object) held by thread 12
 *   at com.a.B.c(B.java:3)
 *   native: #00 pc 000000000004b1c8  /apex/.../libc.so (syscall+28)
 * </pre>
 */
public class DiagnosisThreadInfoParser {

    /**
     * Group 1 is the quoted name and group 2 the digits after tid=; the header "main" prio=5 tid=1
     * Blocked yields main and 1.
     */
    private static final Pattern THREAD_HEAD = Pattern.compile("^\"(.*)\".*\\btid=(\\d+)\\b.*$");
    private static final Pattern HELD_BY = Pattern.compile("held by thread (\\d+)");

    private final SparseArray<DiagnosisANRThreadInfo> mThreadInfoArray = new SparseArray<>();

    public DiagnosisThreadInfoParser(String trace) {
        if (trace == null) {
            return;
        }
        String name = null;
        int tid = -1;
        int heldBy = 0;
        List<AnnotatedStackTraceElement> frames = new ArrayList<>();
        for (String rawLine : trace.split("\n")) {
            String line = rawLine.trim();
            Matcher head = THREAD_HEAD.matcher(line);
            if (head.matches()) {
                // Closes the previous thread first; on the first header tid is still -1, so put
                // stores nothing.
                put(tid, name, frames, heldBy);
                name = head.group(1);
                tid = Integer.parseInt(head.group(2));
                heldBy = 0;
                frames = new ArrayList<>();
            } else if (tid < 0) {
                // tid is -1 before any header and after a blank line, so stray lines there are
                // ignored.
                continue;
            } else if (line.startsWith("at ")) {
                AnnotatedStackTraceElement element = StackTraceInfo.parseFrame(line);
                if (element != null) {
                    frames.add(element);
                }
            } else if (line.startsWith("- ")) {
                Matcher held = HELD_BY.matcher(line);
                if (held.find()) {
                    heldBy = Integer.parseInt(held.group(1));
                }
            } else if (line.isEmpty()) {
                put(tid, name, frames, heldBy);
                // Resetting tid keeps the final put after the loop, or a later header, from
                // storing this thread a second time.
                tid = -1;
            }
        }
        put(tid, name, frames, heldBy);
    }

    private void put(int tid, String name, List<AnnotatedStackTraceElement> frames, int heldBy) {
        if (tid < 0) {
            return;
        }
        // A later thread with the same tid replaces the earlier entry in the array.
        mThreadInfoArray.put(tid, new DiagnosisANRThreadInfo(tid, name,
                frames.toArray(new AnnotatedStackTraceElement[0]), frames.isEmpty(), heldBy));
    }

    public SparseArray<DiagnosisANRThreadInfo> getThreadInfoArray() {
        return mThreadInfoArray;
    }
}

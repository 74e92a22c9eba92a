package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One sample of a thread's stack. The frames are kept as text lines, so the sample can be saved as
 * JSON; the frames as elements are parsed from those lines when asked for.
 */
public class StackTraceInfo {

    private static final Pattern FRAME = Pattern.compile("^(?:at )?(.+)\\.([^.(]+)\\((.*)\\)$");

    private final AppState appState;
    private final long time;
    private final long wallTime;
    private final long interval;
    private final long suspendTime;
    private final String threadStateBefore;
    private final String threadStateAfter;
    private List<String> stackTrace;
    private transient AnnotatedStackTraceElement[] stackTraceElements;

    public StackTraceInfo(AppState appState, long time, long wallTime, long interval, long suspendTime,
                          String threadStateBefore, String threadStateAfter, List<String> stackTrace) {
        this.appState = appState;
        this.time = time;
        this.wallTime = wallTime;
        this.interval = interval;
        this.suspendTime = suspendTime;
        this.threadStateBefore = threadStateBefore;
        this.threadStateAfter = threadStateAfter;
        this.stackTrace = stackTrace;
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * Uptime of the sample, ms.
     */
    public long getTime() {
        return time;
    }

    /**
     * Wall-clock time of the sample, ms since the epoch.
     */
    public long getWallTime() {
        return wallTime;
    }

    /**
     * Time since the previous sample of the same task, ms.
     */
    public long getInterval() {
        return interval;
    }

    /**
     * How long taking the sample held the thread, ms.
     */
    public long getSuspendTime() {
        return suspendTime;
    }

    public String getThreadStateBefore() {
        return threadStateBefore;
    }

    public String getThreadStateAfter() {
        return threadStateAfter;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(List<String> stackTrace) {
        this.stackTrace = stackTrace;
        this.stackTraceElements = null;
    }

    /**
     * The frames, top first. A line that is no "Class.method(Source)" frame is left out.
     */
    public AnnotatedStackTraceElement[] getStackTraceElements() {
        if (stackTraceElements == null) {
            List<AnnotatedStackTraceElement> elements = new ArrayList<>();
            if (stackTrace != null) {
                for (String line : stackTrace) {
                    AnnotatedStackTraceElement element = parseFrame(line);
                    if (element != null) {
                        elements.add(element);
                    }
                }
            }
            stackTraceElements = elements.toArray(new AnnotatedStackTraceElement[0]);
        }
        return stackTraceElements;
    }

    /**
     * Parses a frame as StackTraceElement.toString writes it, with or without a leading "at ":
     * "a.b.C.m(C.java:12)", "a.b.C.m(Native Method)" or "a.b.C.m(Unknown Source)".
     */
    public static AnnotatedStackTraceElement parseFrame(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = FRAME.matcher(line.trim());
        if (!matcher.matches()) {
            return null;
        }
        String source = matcher.group(3);
        String fileName = null;
        int lineNumber = -1;
        if ("Native Method".equals(source)) {
            lineNumber = -2;
        } else if (!"Unknown Source".equals(source)) {
            int colon = source.lastIndexOf(':');
            fileName = colon < 0 ? source : source.substring(0, colon);
            if (colon >= 0) {
                try {
                    lineNumber = Integer.parseInt(source.substring(colon + 1));
                } catch (NumberFormatException e) {
                    fileName = source;
                }
            }
        }
        return new AnnotatedStackTraceElement(
                new StackTraceElement(matcher.group(1), matcher.group(2), fileName, lineNumber));
    }
}

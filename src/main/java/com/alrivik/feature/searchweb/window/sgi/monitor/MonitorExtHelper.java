package com.alrivik.feature.searchweb.window.sgi.monitor;

import com.alrivik.feature.searchweb.window.sgi.stat.MonitorExt;

import java.util.HashMap;
import java.util.Map;

/**
 * The monitoring data of the search web views, kept by web view id (MonitorExt): when the window
 * opened and how (pre-render or online), when its web view started and finished its set-up, and
 * the stages its page went through. The web core's first web view and the render process's first
 * event are kept for the process. A time not recorded reads as the window's open time.
 */
public class MonitorExtHelper {
    private static final Map<Integer, MonitorExt> sMonitorExts = new HashMap<>();
    private static final Map<Integer, Map<String, Long>> sStages = new HashMap<>();
    private static long sWebCoreTime;
    private static long sRpTime;

    public static synchronized MonitorExt getMonitorExt(int webViewId) {
        return sMonitorExts.get(webViewId);
    }

    private static MonitorExt obtain(int webViewId) {
        MonitorExt ext = sMonitorExts.get(webViewId);
        if (ext == null) {
            ext = new MonitorExt();
            sMonitorExts.put(webViewId, ext);
        }
        return ext;
    }

    public static synchronized void setOpenTime(int webViewId, long time) {
        obtain(webViewId).setOpenWindowTime(time);
    }

    public static synchronized void setOpenState(int webViewId, String state) {
        obtain(webViewId).setOpenState(state);
    }

    /** The web view's set-up: its entry and when it started and finished (the first one also the web core's). */
    public static synchronized void recordWebViewInit(int webViewId, long time, String initEntry, long initStartTime,
                                                      long initFinishTime) {
        MonitorExt ext = obtain(webViewId);
        ext.setWebViewInitExtra(initEntry);
        ext.setWebViewInitStartTime(initStartTime > 0 ? initStartTime : time);
        ext.setWebViewInitFinishTime(initFinishTime > 0 ? initFinishTime : time);
        if (sWebCoreTime == 0) {
            sWebCoreTime = initStartTime > 0 ? initStartTime : time;
        }
    }

    /** The render process's first event. */
    public static synchronized void notifyWebViewEvent() {
        if (sRpTime == 0) {
            sRpTime = System.currentTimeMillis();
        }
    }

    /** Records when the web view's page reached a stage (the first time only). */
    public static synchronized void markStage(int webViewId, String stage) {
        Map<String, Long> stages = sStages.get(webViewId);
        if (stages == null) {
            stages = new HashMap<>();
            sStages.put(webViewId, stages);
        }
        if (!stages.containsKey(stage)) {
            stages.put(stage, System.currentTimeMillis());
        }
    }

    public static void record(int webViewId, String stage) {
        markStage(webViewId, stage);
    }

    public static synchronized long getWebCoreTime(long openWindowTime) {
        return sWebCoreTime > 0 ? sWebCoreTime : openWindowTime;
    }

    public static synchronized long getRpTime(long openWindowTime) {
        return sRpTime > 0 ? sRpTime : openWindowTime;
    }

    /** The first stage the web view's page reached. */
    public static synchronized long getLinTime(int webViewId, long openWindowTime) {
        Map<String, Long> stages = sStages.get(webViewId);
        long first = 0;
        if (stages != null) {
            for (long time : stages.values()) {
                first = first == 0 ? time : Math.min(first, time);
            }
        }
        return first > 0 ? first : openWindowTime;
    }

    public static synchronized long getWebViewInitStartTime(int webViewId, long openWindowTime) {
        MonitorExt ext = sMonitorExts.get(webViewId);
        return ext != null && ext.getWebViewInitStartTime() > 0 ? ext.getWebViewInitStartTime() : openWindowTime;
    }

    public static synchronized long getWebViewInitFinishTime(int webViewId, long openWindowTime) {
        MonitorExt ext = sMonitorExts.get(webViewId);
        return ext != null && ext.getWebViewInitFinishTime() > 0 ? ext.getWebViewInitFinishTime() : openWindowTime;
    }

    public static synchronized void remove(int webViewId) {
        sMonitorExts.remove(webViewId);
        sStages.remove(webViewId);
    }
}

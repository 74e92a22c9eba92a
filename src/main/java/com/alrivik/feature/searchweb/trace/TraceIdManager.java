package com.alrivik.feature.searchweb.trace;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The trace ids of the search web windows, kept by web view id: the web view's own trace id, the
 * search trace id bound to it, the frame id of the page it shows (a new one for each URL bound,
 * "webViewId_step"), its URL, its window state and the states it went through.
 */
public class TraceIdManager {
    private static final Map<Integer, Entry> sEntries = new HashMap<>();
    private static final Map<Integer, Integer> sWebViewIdsByHash = new HashMap<>();

    private static final class Entry {
        final String webViewTraceId = UUID.randomUUID().toString();
        String traceId = "";
        String linkId = "";
        String frameId = "";
        String url = "";
        int step;
        int windowState = -1;
        int windowFlag;
    }

    private static synchronized Entry entry(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        if (entry == null) {
            entry = new Entry();
            sEntries.put(webViewId, entry);
        }
        return entry;
    }

    /** Binds a search URL to the web view: its page gets a new frame id. */
    public static synchronized void bindUrl(int webViewId, String url) {
        Entry entry = entry(webViewId);
        entry.url = url == null ? "" : url;
        entry.step++;
        entry.frameId = webViewId + "_" + entry.step;
    }

    public static void setUrl(int webViewId, String url) {
        bindUrl(webViewId, url);
    }

    public static synchronized void bindLinkId(String linkId, int webViewHash, String traceId, int webViewId) {
        Entry entry = entry(webViewId);
        entry.linkId = linkId;
        entry.traceId = traceId == null ? "" : traceId;
        sWebViewIdsByHash.put(webViewHash, webViewId);
    }

    /** The web view id bound to a web view's hash code, -1 when none is. */
    public static synchronized int getWebViewIdByHash(int webViewHash) {
        Integer id = sWebViewIdsByHash.get(webViewHash);
        return id == null ? -1 : id;
    }

    public static synchronized String getTraceId(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? "" : entry.traceId;
    }

    public static synchronized String getUrl(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? "" : entry.url;
    }

    public static synchronized String getWebViewTraceId(int webViewId) {
        return entry(webViewId).webViewTraceId;
    }

    public static synchronized String getFrameId(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? "" : entry.frameId;
    }

    public static String getFrmId(int webViewId) {
        return getFrameId(webViewId);
    }

    /** The number of pages (frame ids) the web view has shown. */
    public static synchronized int getPerfStep(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? 0 : entry.step;
    }

    public static boolean isValidFrmId(String frmId) {
        return getWebViewId(frmId) != -1;
    }

    /** The web view id a frame id was made for, -1 for one this manager did not make. */
    public static synchronized int getWebViewId(String frmId) {
        if (TextUtils.isEmpty(frmId) || frmId.indexOf('_') <= 0) {
            return -1;
        }
        try {
            int webViewId = Integer.parseInt(frmId.substring(0, frmId.indexOf('_')));
            Entry entry = sEntries.get(webViewId);
            return entry != null && frmId.equals(entry.frameId) ? webViewId : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static synchronized void onWindowStateChange(int webViewId, byte state) {
        Entry entry = entry(webViewId);
        entry.windowState = state;
        if (state >= 0 && state < 31) {
            entry.windowFlag |= 1 << state;
        }
    }

    /** The window's last state (AbsWindow.STATE_*), -1 before any. */
    public static synchronized int getWindowState(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? -1 : entry.windowState;
    }

    /** The states the window went through, one bit each (1 << state). */
    public static synchronized int getWindowFlag(int webViewId) {
        Entry entry = sEntries.get(webViewId);
        return entry == null ? 0 : entry.windowFlag;
    }

    public static synchronized void remove(int webViewId) {
        sEntries.remove(webViewId);
        sWebViewIdsByHash.values().removeIf(id -> id == webViewId);
    }
}

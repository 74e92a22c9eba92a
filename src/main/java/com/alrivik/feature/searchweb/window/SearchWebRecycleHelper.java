/*
 * Keeps two static, process-wide registries for search web windows. Windows are registered, and
 * held weakly, under the linkId found in their creation arguments. fillRestoreArgs later takes a
 * window out once and copies its window count, current index and restore state into an argument
 * map. A second registry holds statistic arguments per positive integer window id, with save, get,
 * remove and whole-map access. Both are ConcurrentHashMaps, so these methods can be called from
 * different threads.
 */
package com.alrivik.feature.searchweb.window;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * web window帮助类
 */
public class SearchWebRecycleHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(855165668);
    }

    /**
     * Weak references let a registered window be garbage-collected while its entry remains. Such a
     * stale entry is dropped when fillRestoreArgs next asks for its linkId.
     */
    private static final ConcurrentHashMap<String, WeakReference<BaseSearchWebWindow>> windowsByLinkId = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, Map<String, String>> statArgsById = new ConcurrentHashMap<>();
    private static final String CURRENT_WINDOW_INDEX_KEY = "current_window_index";
    private static final String WINDOW_COUNT_KEY = "window_count";
    private static final String WEB_WINDOW_RESTORE_KEY = "is_web_window_restore";

    public static void fillRestoreArgs(HashMap<String, String> args, String linkId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{args, linkId});
            return;
        }
        if (TextUtils.isEmpty(linkId)) return;
        if (args == null) return;
        // remove makes the lookup one-shot: a second call for the same linkId finds nothing until
        // registerWindow runs again. A reference whose window is already cleared is discarded here
        // as well.
        WeakReference<BaseSearchWebWindow> windowRef = windowsByLinkId.remove(linkId);
        if (windowRef == null) return;
        BaseSearchWebWindow window = windowRef.get();
        if (window == null) return;
        args.put(WINDOW_COUNT_KEY, String.valueOf(window.getWindowCount()));
        args.put(CURRENT_WINDOW_INDEX_KEY, String.valueOf(window.getCurrentIndex()));
        BaseContentContainer container = window.getContentContainer();
        // If the window has no content container, the count and index are already written, but the
        // restore key is left out.
        if (container == null) return;
        // Writes "1" only when the container's current state is 1, and "0" otherwise.
        args.put(WEB_WINDOW_RESTORE_KEY, Boolean.TRUE.equals(container.getCurrentState() == 1) ? "1" : "0");
    }

    public static void registerWindow(Object windowCreateArgs, BaseSearchWebWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{windowCreateArgs, window});
            return;
        }
        if (window == null) return;
        // Keeps only Map arguments with a non-null linkId. The key is its toString, so a numeric
        // 42 and the string "42" share one entry, and a later registration replaces an earlier
        // one.
        if (!(windowCreateArgs instanceof Map)) return;
        Map<?, ?> args = (Map<?, ?>) windowCreateArgs;
        if (args.get("linkId") == null) return;
        windowsByLinkId.put(args.get("linkId").toString(), new WeakReference<>(window));
    }

    public static void saveStatArgs(int windowId, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{windowId, args});
            return;
        }
        // Null maps and ids of 0 or below are ignored. A repeated id replaces the earlier map, and
        // the map is stored by reference.
        if (args == null) return;
        if (windowId <= 0) return;
        statArgsById.put(windowId, args);
    }

    public static Map<String, String> getStatArgs(int windowId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Map) surgeon.surgeon$dispatch("4", new Object[]{windowId});
        }
        return statArgsById.get(windowId);
    }

    public static Map<String, String> removeStatArgs(int windowId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Map) surgeon.surgeon$dispatch("6", new Object[]{windowId});
        }
        return statArgsById.remove(windowId);
    }

    public static ConcurrentHashMap<Integer, Map<String, String>> getAllStatArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ConcurrentHashMap) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        // Returns the live registry itself, so any puts or removals by the caller change what
        // getStatArgs and removeStatArgs see.
        return statArgsById;
    }
}

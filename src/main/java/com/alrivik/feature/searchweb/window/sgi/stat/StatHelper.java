/*
 * Collects and reports search-web window statistics, keyed by trace id. Per-trace state lives in
 * two synchronized static maps: a StatParams record (URL, preload flags, start time, rendered and
 * popped flags) and the predict flag recorded by reportOpenWebPage. Public report methods read
 * what they need on the caller's thread, then hand event building to ThreadManager.execute, where
 * a map of string arguments is sent through StatAgent. Render-finish and pop events are
 * de-duplicated per record by a flag that is checked and set under the StatHelper.class lock.
 * reportRestoreResult instead edits the per-window argument map from SearchWebRecycleHelper in
 * place and sends nothing.
 */
package com.alrivik.feature.searchweb.window.sgi.stat;

import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.window.SearchWebRecycleHelper;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.monitor.SgiMonitorHelper;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StatHelper {

    /**
     * Written by reportWillDisplay's background task and by markRendered/markPopped, which insert
     * a placeholder record with an empty URL and all flags false when the trace id has none.
     */
    private static final Map<String, StatParams> statParamsByTraceId = Collections.synchronizedMap(new HashMap<>());
    /**
     * Written only by reportOpenWebPage; a trace id with no entry reads as not predicted.
     */
    private static final Map<String, Boolean> predictByTraceId = Collections.synchronizedMap(new HashMap<>());

    /**
     * Being static synchronized, this holds the same StatHelper.class lock as the block in
     * sendRenderFinishStat, so the call from there re-enters the lock instead of waiting on it.
     * The result is always true.
     */
    public static synchronized boolean markRendered(String traceId) {
        StatParams statParams = statParamsByTraceId.get(traceId);
        if (statParams == null) {
            statParams = new StatParams("", "", false, false, false, false, false);
        }
        statParams.setRendered();
        statParamsByTraceId.put(traceId, statParams);
        return true;
    }

    /**
     * Changes the window's stat map in place. Nothing is written when the window has no map or the
     * error code is null or empty.
     */
    public static void reportRestoreResult(int windowId, String errorCode) {
        Map<String, String> webWindowStats = SearchWebRecycleHelper.getStatArgs(windowId);
        if (webWindowStats == null) {
            return;
        }
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        // A restore result that was already recorded is not overwritten.
        String restoreFailedReason = webWindowStats.get("restore_failed_reason");
        if (!TextUtils.isEmpty(restoreFailedReason)) {
            // Only these three stored reasons block the update. For example, a stored "20003"
            // followed by errorCode "20001" is overwritten with reason "20001" and restore_success
            // "1".
            switch (restoreFailedReason) {
                case "20001":
                case "20002":
                case "20005":
                    return;
            }
        }
        String restoreSuccess = "0";
        // "20001" and "20002" give restore_success "1"; "20005" and every other code give "0".
        // Every call that reaches this point also sets is_has_restore_success to "1".
        switch (errorCode) {
            case "20001":
            case "20002":
                restoreSuccess = "1";
                break;
            case "20005":
            default:
                break;
        }
        webWindowStats.put("restore_success", restoreSuccess);
        webWindowStats.put("restore_failed_reason", errorCode);
        webWindowStats.put("is_has_restore_success", "1");
    }

    /**
     * A null or empty trace id yields null, so the senders fall back to zero cost and an empty
     * URL.
     */
    private static StatParams getParams(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return statParamsByTraceId.get(traceId);
    }

    private static boolean isPredict(String traceId) {
        Boolean predict = predictByTraceId.get(traceId);
        // Unboxes safely; a missing entry counts as false.
        return predict != null ? predict : false;
    }

    /**
     * Unlike getParams there is no empty-id check; a trace id without a record reads as not
     * popped.
     */
    private static Boolean isPopped(String traceId) {
        StatParams statParams = statParamsByTraceId.get(traceId);
        return statParams != null ? statParams.isPopped() : false;
    }

    /**
     * Same lookup as isPopped but for the rendered flag; a missing record reads as false.
     */
    private static Boolean isRendered(String traceId) {
        StatParams statParams = statParamsByTraceId.get(traceId);
        return statParams != null ? statParams.isRendered() : false;
    }

    /**
     * Replaces whatever record the trace id had, including one whose rendered or popped flag was
     * set earlier, and returns the previous record.
     */
    private static synchronized StatParams putParams(String traceId, StatParams statParams) {
        return statParamsByTraceId.put(traceId, statParams);
    }

    private static Boolean putPredict(String traceId, boolean predict) {
        return predictByTraceId.put(traceId, predict);
    }

    /**
     * Runs on the ThreadManager thread. The host is derived from the URL through URLUtil.getHost,
     * and the booleans are encoded as "1"/"0".
     */
    private static void sendOpenWebPageStat(String traceId, String webUrl,
                                            boolean isWebWindow, String commonWindowSelectReason, boolean predict, boolean isFollow) {

        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("trace_id", traceId);
        statMap.put("web_url", webUrl);
        statMap.put("web_window_type", isWebWindow ? "1" : "0");
        statMap.put("web_host", URLUtil.getHost(webUrl));
        statMap.put("common_window_select_reason", commonWindowSelectReason);
        statMap.put("predict", predict ? "1" : "0");
        statMap.put("is_follow", isFollow ? "1" : "0");
        statMap.put("s_ver", String.valueOf(SGIHelper.getSearchVersion()));
        StatAgent.onEventWithArgs(19999, StatDef.OPEN_WEB_PAGE, statMap);
    }

    public static void reportOpenWebPage(String traceId, boolean isWebWindow, String webUrl,
                                         String commonWindowSelectReason, boolean predict, boolean isFollow) {
        // Stored synchronously, before the background send is queued, so reports that come later
        // for this trace id read the same predict value.
        putPredict(traceId, predict);
        ThreadManager.execute(() -> {
            sendOpenWebPageStat(traceId, webUrl, isWebWindow, commonWindowSelectReason, predict, isFollow);
        });
    }

    /**
     * Unlike the will-display event, is_pending is fixed at "1" and is_follow at "0" here.
     */
    private static void sendPendingFinishStat(String traceId, boolean isPredict, String webUrl, boolean isPreloadWindow, String unusedPreloadReason, boolean hasInjectSgiInfo, boolean isSgiInfoEmpty, boolean isApiInjected) {
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("trace_id", traceId);
        statMap.put("predict", isPredict ? "1" : "0");
        statMap.put("web_url", webUrl);
        statMap.put("web_host", URLUtil.getHost(webUrl));
        statMap.put("is_preload_window", isPreloadWindow ? "1" : "0");
        statMap.put("unused_preload_reason", unusedPreloadReason);
        statMap.put("has_inject_sgi_info", hasInjectSgiInfo ? "1" : "0");
        statMap.put("is_sgi_info_empty", isSgiInfoEmpty ? "1" : "0");
        statMap.put("is_api_injected", isApiInjected ? "1" : "0");
        statMap.put("is_pending", "1");
        statMap.put("is_follow", "0");
        statMap.put("s_ver", String.valueOf(SGIHelper.getSearchVersion()));
        StatAgent.onEventWithArgs(19999, StatDef.SGI_WEB_WINDOW_PENDING_FINISH, statMap);
    }

    public static void reportPendingWindow(String traceId, String webUrl, String unusedPreloadReason,
                                           boolean isPreloadWindow, boolean hasInjectSgiInfo, boolean isApiInjected, boolean isSgiInfoEmpty, int step
    ) {
        // The predict flag is read on the caller's thread at call time, so a later
        // reportOpenWebPage for this trace id does not change this event.
        boolean isPredict = isPredict(traceId);
        ThreadManager.execute(() -> {
            sendPendingFinishStat(traceId, isPredict, webUrl, isPreloadWindow, unusedPreloadReason, hasInjectSgiInfo, isSgiInfoEmpty, isApiInjected);
        });
    }

    public static void reportPreloadLoadBegin() {
        StatAgent.onEvent(19999, StatDef.PRELOAD_WINDOW_LOAD_BEGIN);
    }

    public static void reportPreloadLoadFailed(int errorCode, String errorMessage) {
        HashMap<String, String> arg = new HashMap<>();
        arg.put("preload_status", "10003");
        arg.put("err_code", String.valueOf(errorCode));
        arg.put("err_msg", errorMessage);
        StatAgent.onEventWithArgs(19999, StatDef.PRELOAD_WINDOW_LOAD_FINISH, arg);
    }

    public static void reportPreloadLoadSuccess() {
        Map<String, String> arg = new HashMap<>();
        arg.put("preload_status", "10001");
        StatAgent.onEventWithArgs(19999, StatDef.PRELOAD_WINDOW_LOAD_FINISH, arg);
    }


    /**
     * Sends the render-finish event unless the trace's record is already marked rendered.
     */
    private static void sendRenderFinishStat(String traceId, int step, String event_scene, Object args) {

        StatParams statParams;
        // Check, read and mark happen under one lock, so of two queued tasks for the same trace id
        // only the first passes; the second sees the flag and returns.
        synchronized (StatHelper.class) {
            if (isRendered(traceId)) {
                return;
            }
            // Read before markRendered, because markRendered may insert a placeholder. When no
            // record existed, this stays null and the defaults below are used.
            statParams = getParams(traceId);
            markRendered(traceId);
        }
        long costTime = 0;
        boolean hasInjectSgiUrl = false;
        String webUrl = "";
        String aggStep = "";
        if (statParams != null) {
            long startTime = statParams.getStartTime();
            // Elapsed time is measured from the record's start time. For example, a start of 1000
            // and a current time of 1350 give "350". A record whose start time was never set keeps
            // 0, so the value is the raw current time.
            costTime = System.currentTimeMillis() - startTime;
            hasInjectSgiUrl = statParams.hasInjectSgiUrl();
            webUrl = statParams.getWebUrl();
            // The perf step is only aggregated when a record exists; otherwise perf_step is sent
            // empty.
            aggStep = SgiMonitorHelper.getAggStep(step);
        }

        HashMap<String, String> statMap = new HashMap<>();
        boolean predict = isPredict(traceId);
        statMap.put("trace_id", traceId);
        statMap.put("predict", predict ? "1" : "0");
        statMap.put("web_url", webUrl);
        statMap.put("web_host", URLUtil.getHost(webUrl));
        statMap.put("event_scene", event_scene);
        statMap.put("event_time_cost", String.valueOf(costTime));
        statMap.put("perf_step", TextUtils.isEmpty(aggStep) ? "" : aggStep);
        statMap.put("has_inject_sgi_url", hasInjectSgiUrl ? "1" : "0");
        // Only a HashMap argument contributes, and only its "t2" entry is copied; if that key is
        // absent, a null value is put.
        if (args != null && args instanceof HashMap) {
            String eventLag = ((HashMap<String, String>) args).get("t2");
            statMap.put("t2", eventLag);
        }
        statMap.put("is_follow", "0");
        statMap.put("s_ver", String.valueOf(SGIHelper.getSearchVersion()));
        StatAgent.onEventWithArgs(19999, StatDef.SGI_WEB_WINDOW_RENDER_FINISH, statMap);
    }

    /**
     * The check on the caller's thread only avoids queuing needless work. The check under the lock
     * in sendRenderFinishStat is the one that decides.
     */
    public static void reportRenderFinish(int windowId, Object args, String event_scene) {
        String traceId = TraceIdManager.getTraceId(windowId);
        int step = TraceIdManager.getPerfStep(windowId);
        boolean rendered = isRendered(traceId);
        if (rendered) {
            return;
        }

        ThreadManager.execute(() -> {
            sendRenderFinishStat(traceId, step, event_scene, args);
        });
    }

    /**
     * Params are stored before the event is built, so later render and pop events for this trace
     * id take their URL and start time from this record.
     */
    private static void sendWillDisplayStat(String traceId, StatParams statParams, boolean isFollow) {
        putParams(traceId, statParams);
        boolean predict = isPredict(traceId);
        HashMap<String, String> statMap = new HashMap<>();
        String webUrl = statParams.getWebUrl();
        statMap.put("trace_id", traceId);
        statMap.put("predict", predict ? "1" : "0");
        statMap.put("web_url", webUrl);
        statMap.put("web_host", URLUtil.getHost(webUrl));
        statMap.put("is_preload_window", statParams.isPreloadWindow() ? "1" : "0");
        statMap.put("unused_preload_reason", statParams.getUnusedPreloadReason());
        statMap.put("has_inject_sgi_info", statParams.hasInjectSgiInfo() ? "1" : "0");
        statMap.put("is_sgi_info_empty", statParams.isSgiInfoEmpty() ? "1" : "0");
        statMap.put("is_pending", statParams.isPending() ? "1" : "0");
        statMap.put("is_follow", isFollow ? "1" : "0");
        statMap.put("s_ver", String.valueOf(SGIHelper.getSearchVersion()));
        StatAgent.onEventWithArgs(19999, StatDef.SGI_WEB_WINDOW_WILL_DISPLAY, statMap);
    }

    public static void reportWillDisplay(String traceId, StatParams statParams, boolean isFollow) {
        // A null record is dropped without being stored or reported.
        if (statParams == null) return;
        ThreadManager.execute(() -> {
            sendWillDisplayStat(traceId, statParams, isFollow);
        });
    }

    /**
     * Mirrors markRendered for the popped flag, under the same class lock, with the same
     * placeholder creation and an always-true result.
     */
    public static synchronized boolean markPopped(String traceId) {
        StatParams statParams = statParamsByTraceId.get(traceId);
        if (statParams == null) {
            statParams = new StatParams("", "", false, false, false, false, false);
        }
        statParams.setPopped();
        statParamsByTraceId.put(traceId, statParams);
        return true;
        }

    /**
     * Follows the same check-and-mark pattern as sendRenderFinishStat but sends no host, perf step
     * or t2.
     */
    private static void sendPopStat(String traceId) {
        StatParams statParams;
        synchronized (StatHelper.class) {
            if (isPopped(traceId)) {
                return;
            }
            statParams = getParams(traceId);
            markPopped(traceId);
        }
        long costTime = 0;
        String webUrl = "";
        if (statParams != null) {
            long startTime = statParams.getStartTime();
            costTime = System.currentTimeMillis() - startTime;
            webUrl = statParams.getWebUrl();
        }
        boolean predict = isPredict(traceId);
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("trace_id", traceId);
        statMap.put("web_url", webUrl);
        statMap.put("event_time_cost", String.valueOf(costTime));
        statMap.put("predict", predict ? "1" : "0");
        statMap.put("s_ver", String.valueOf(SGIHelper.getSearchVersion()));
        StatAgent.onEventWithArgs(19999, StatDef.SGI_WEB_WINDOW_POP, statMap);
    }

    /**
     * The caller-side check skips queuing once the record is marked popped; the locked check in
     * sendPopStat makes the final decision.
     */
    public static void reportPop(String traceId) {
        if(isPopped(traceId)) return;
        ThreadManager.execute(() -> {
            sendPopStat(traceId);
        });
    }

    /**
     * A mutable per-trace record. rendered and popped only go from false to true through their
     * setters. startTime is not set by the constructor, so it stays 0 until setStartTime is
     * called.
     */
    public static class StatParams {
        String webUrl;
        boolean pending;
        boolean preloadWindow;
        String unusedPreloadReason;
        boolean hasInjectSgiUrl;
        boolean sgiInfoEmpty;
        boolean hasInjectSgiInfo;

        boolean rendered = false;
        boolean popped = false;
        long startTime;

        /**
         * The parameter order differs from the field order: webUrl, unusedPreloadReason, pending,
         * preloadWindow, hasInjectSgiUrl, sgiInfoEmpty, hasInjectSgiInfo. Positional calls such as
         * the placeholder's must follow this order.
         */
        public StatParams(String webUrl, String unusedPreloadReason, boolean pending, boolean preloadWindow, boolean hasInjectSgiUrl, boolean sgiInfoEmpty, boolean hasInjectSgiInfo) {
            this.webUrl = webUrl;
            this.unusedPreloadReason = unusedPreloadReason;
            this.pending = pending;
            this.preloadWindow = preloadWindow;
            this.sgiInfoEmpty = sgiInfoEmpty;
            this.hasInjectSgiInfo = hasInjectSgiInfo;
            this.hasInjectSgiUrl = hasInjectSgiUrl;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getUnusedPreloadReason() {
            return unusedPreloadReason;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public boolean hasInjectSgiUrl() {
            return hasInjectSgiUrl;
        }

        public boolean isSgiInfoEmpty() {
            return sgiInfoEmpty;
        }

        public boolean hasInjectSgiInfo() {
            return hasInjectSgiInfo;
        }

        public boolean isPending() {
            return pending;
        }

        public boolean isPopped() {
            return popped;
        }

        public boolean isPreloadWindow() {
            return preloadWindow;
        }

        public boolean isRendered() {
            return rendered;
        }

        public void setHasInjectSgiUrl(boolean hasInjectSgiUrl) {
            this.hasInjectSgiUrl = hasInjectSgiUrl;
        }

        public void setSgiInfoEmpty(boolean sgiInfoEmpty) {
            this.sgiInfoEmpty = sgiInfoEmpty;
        }

        public void setHasInjectSgiInfo(boolean hasInjectSgiInfo) {
            this.hasInjectSgiInfo = hasInjectSgiInfo;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public void setPreloadWindow(boolean preloadWindow) {
            this.preloadWindow = preloadWindow;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setUnusedPreloadReason(String unusedPreloadReason) {
            this.unusedPreloadReason = unusedPreloadReason;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        /**
         * One-way: no method clears the flag again, so a record once popped stays popped.
         */
        public void setPopped() {
            popped = true;
        }

        /**
         * One-way like setPopped; only a replacement record from putParams starts with rendered
         * false again.
         */
        public void setRendered() {
            rendered = true;
        }
    }

}

/*
 * Builds attachment maps for the stages of a search trace, keyed by trace id, and hands them to
 * TraceHelper span calls. reportInit opens the root span. reportEventWithFlag and
 * reportStatWithFlag store a per-trace flag in globalFlags and then close the root span. The
 * callback they pass to TraceHelper schedules the event and stat reports on ThreadManager tasks.
 * Every later report reads globalFlags to fill "global.dim_1". Window pop and render finish
 * reports also count calls per trace id, so a repeated span gets a numbered name. Most methods
 * first give a patch installed in $surgeonFlag the chance to handle the call instead.
 */
package com.alrivik.feature.searchweb.trace;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.sgi.monitor.MonitorExtHelper;
import com.alrivik.feature.searchweb.window.sgi.stat.MonitorExt;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points that build attachment maps for search trace events and pass them to
 * TraceHelper. The Async methods do their work in tasks handed to ThreadManager.execute.
 */
public class TraceManager {
    // patch hook: when supported, calls are dispatched to the patched implementation
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds one flag per trace id. It is written only by putGlobalFlagAndReport on the calling
     * thread and read inside background tasks, which is why the map is synchronized.
     */
    private static Map<String, Boolean> globalFlags = Collections.synchronizedMap(new HashMap<>());
    /**
     * Counts render-finish spans started per trace id. The stored count becomes the name suffix of
     * the next span for that id.
     */
    private static Map<String, Integer> renderFinishCounts = new HashMap<>();
    /**
     * Counts window pop spans per trace id. It is read and updated only inside the synchronized
     * block in reportWindowPop.
     */
    private static Map<String, Integer> popCounts = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(556866432);
    }

    /**
     * Opens the root span for a trace. putGlobalFlagAndReport later closes it through
     * TraceHelper.endRootSpan.
     */
    public static void reportInit(String traceId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{traceId});
            return;
        }
        TraceHelper.startRootSpan(traceId);
    }

    private static void reportEventAsync(String traceId, String sgiUrl, SearchDataInfo dataInfo, Boolean globalFlag) {
        // Only schedules the work; the null and empty checks run later, inside reportEvent on the
        // task.
        ThreadManager.execute(() -> reportEventInternal(traceId, sgiUrl, dataInfo));
    }

    private static void reportEvent(String traceId, String sgiUrl, SearchDataInfo dataInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{traceId, sgiUrl, dataInfo});
            return;
        }
        // A missing data info or an empty trace id ends the call quietly, and no span is started.
        if (dataInfo == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        // This is the difference of two timestamps from the data info. For example, page time 1500 and
        // load time 1200 give 300, sent as the "indavg_0" string.
        long duration = dataInfo.getPageTime() - dataInfo.getLoadTime();
        // Load source becomes "dim_0" as an int, SGI enabled becomes "dim_1", error code becomes
        // "dim_2", and the last argument becomes "dim_3". That last argument is true only when the
        // predict hid is non-empty.
        reportEventDims(traceId, sgiUrl, dataInfo.getQueryId(), dataInfo.getLoadFromWhere(), dataInfo.isSgiEnabled(), dataInfo.getErrorCode(), duration, !TextUtils.isEmpty(dataInfo.getPredictHid()));
    }

    private static void reportEventDims(String traceId, String sgiUrl, String bizTraceId, int dim0, boolean dim1, String dim2,
                                        long duration, boolean globalDim1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{traceId, sgiUrl, bizTraceId, dim0, dim1, dim2, duration, globalDim1});
            return;
        }
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("dim_0", dim0);
        attaches.put("dim_1", dim1 ? "1" : "0");
        attaches.put("dim_2", dim2);
        attaches.put("dim_3", globalDim1 ? "1" : "0");
        attaches.put("indavg_0", String.valueOf(duration));
        // A trace id with no stored flag yields null, which gives "0". Stored flags come from
        // autoboxing, which returns the cached Boolean.TRUE instance, so the reference comparison
        // matches stored true values.
        Boolean flag = globalFlags.get(traceId);
        attaches.put("global.dim_1", Boolean.TRUE == flag ? "1" : "0");
        // The query id from the data info reaches the window start span as bizTraceId.
        TraceHelper.startWindowStartSpan(traceId, sgiUrl, bizTraceId, attaches);
    }

    private static void reportEventInternal(String traceId, String sgiUrl, SearchDataInfo dataInfo) {
        reportEvent(traceId, sgiUrl, dataInfo);
    }

    public static void reportStatAsync(String traceId, String sgiUrl, SearchDataInfo dataInfo, boolean preLoad, StatHelper.StatParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{traceId, sgiUrl, dataInfo, preLoad, params});
            return;
        }
        // Validation runs on the calling thread, so invalid input never queues a task.
        if (dataInfo == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        ThreadManager.execute(() -> reportStatInternal(traceId, sgiUrl, dataInfo, preLoad, params));
    }

    /**
     * The root span is closed first. The event report runs only when TraceHelper invokes the
     * callback, and then on a background task.
     */
    public static void reportEventWithFlag(String traceId, String sgiUrl, SearchDataInfo dataInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{traceId, sgiUrl, dataInfo});
            return;
        }
        if (dataInfo == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        // The query id fills the parameter named sgiUrl, so it is what endRootSpan receives;
        // sgiUrl itself reaches only the callback.
        putGlobalFlagAndReport(traceId, dataInfo.getQueryId(), dataInfo.getLoadFromWhere(), dataInfo.isSgiEnabled(), dataInfo.getErrorCode(), !TextUtils.isEmpty(dataInfo.getPredictHid()),
                aBoolean -> reportEventAsync(traceId, sgiUrl, dataInfo, aBoolean));
    }

    public static void reportStatWithFlag(String traceId, String sgiUrl, SearchDataInfo dataInfo, boolean preLoad, StatHelper.StatParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{traceId, sgiUrl, dataInfo, preLoad, params});
            return;
        }
        if (dataInfo == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        // This follows the same flow as reportEventWithFlag, but the callback schedules the stat
        // report and, when a search page is needed, the event report as well.
        putGlobalFlagAndReport(traceId, dataInfo.getQueryId(), dataInfo.getLoadFromWhere(), dataInfo.isSgiEnabled(), dataInfo.getErrorCode(), !TextUtils.isEmpty(dataInfo.getPredictHid()),
                aBoolean -> reportStatAndEventAsync(dataInfo, traceId, sgiUrl, preLoad, params, aBoolean));
    }

    private static void reportStatAndEvent(SearchDataInfo dataInfo, String traceId, String sgiUrl, boolean preLoad, StatHelper.StatParams params) {
        // When a search page is needed, the event is reported before the stat, both on the same background
        // task; otherwise only the stat goes out.
        boolean isPreLoadFailed = dataInfo.isSearchPageNeeded();
        if (isPreLoadFailed) {
            reportEvent(traceId, sgiUrl, dataInfo);
        }
        reportStat(traceId, sgiUrl, dataInfo, preLoad, params);
    }

    private static void reportStatAndEventAsync(SearchDataInfo dataInfo, String traceId, String sgiUrl, boolean preLoad, StatHelper.StatParams params, Boolean globalFlag) {
        // Event and stat run in one task, so the event is always sent before the stat whenever
        // both go out.
        ThreadManager.execute(() -> reportStatAndEvent(dataInfo, traceId, sgiUrl, preLoad, params));
    }

    private static void reportStatInternal(String traceId, String sgiUrl, SearchDataInfo dataInfo, boolean preLoad, StatHelper.StatParams params) {
        reportStat(traceId, sgiUrl, dataInfo, preLoad, params);
    }

    /**
     * With null params, "dim_0" is an empty string and "dim_1" through "dim_3" are all "0"; only
     * preLoad and the duration still vary.
     */
    private static void reportStat(String traceId, String sgiUrl, SearchDataInfo dataInfo, boolean preLoad, StatHelper.StatParams params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{traceId, sgiUrl, dataInfo, preLoad, params});
            return;
        }
        if (dataInfo == null || TextUtils.isEmpty(traceId)) {
            return;
        }
        // dim 0
        String source = "";
        // dim 1
        boolean preLoadFlag = false;
        // dim 2
        boolean injectSgiUrlFlag = false;
        // dim 3
        boolean injectSgiInfoFlag = false;
        if (params != null) {
            source = params.getUnusedPreloadReason();
            preLoadFlag = params.isPreloadWindow();
            injectSgiInfoFlag = params.hasInjectSgiInfo();
            injectSgiUrlFlag = params.hasInjectSgiUrl();
        }
        // This is measured from the page time to the follow time. For example, 2100 and 1500 give 600.
        long duration = dataInfo.getFollowTimestamp() - dataInfo.getPageTime();
        // Argument order matters: preLoad becomes "dim_4", preLoadFlag "dim_1", injectSgiUrlFlag
        // "dim_2" and injectSgiInfoFlag "dim_3". The sgi flag is true only when no search page is needed.
        reportStatDims(!dataInfo.isSearchPageNeeded(), traceId, sgiUrl, dataInfo.getQueryId(), source, preLoad, preLoadFlag, injectSgiUrlFlag, injectSgiInfoFlag, duration);
    }

    // reports render timing ("t2") carried in a HashMap for the given web view
    public static void reportWebViewTrace(WebView webView, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{webView, object});
            return;
        }
        // A null web view or payload is dropped before any task is scheduled.
        if (webView == null || object == null) {
            return;
        }
        // Only HashMap payloads are reported; any other type is ignored without a task.
        if (object instanceof HashMap) {
            ThreadManager.execute(() -> reportWebViewRender(object, webView));
        }
    }

    /**
     * Runs on a task. A "t2" value that is not a String throws ClassCastException, and a missing
     * "t2" sends null as "indavg_0". The window id comes from the hash code registered in
     * TraceIdManager, and the trace id and URL are looked up by that window id. postRenderFinish
     * then adds a second task hop.
     */
    private static void reportWebViewRender(Object object, WebView webView) {
        HashMap map = (HashMap) object;
        String duration = (String) map.get("t2");
        int windowId = TraceIdManager.getWebViewIdByHash(webView.hashCode());
        String traceId = TraceIdManager.getTraceId(windowId);
        String sgiUrl = TraceIdManager.getUrl(windowId);
        postRenderFinish(traceId, windowId, sgiUrl, duration);
    }

    public static void reportSimpleEventAsync(String traceId, String sgiUrl, boolean sgiFlag, boolean injectSgiFlag, String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{traceId, sgiUrl, sgiFlag, injectSgiFlag, reason});
            return;
        }
        // Unlike the other public entry points, the trace id is checked only inside the task.
        ThreadManager.execute(() -> reportSimpleEvent(traceId, reason, sgiFlag, injectSgiFlag, sgiUrl));
    }

    private static void reportSimpleEvent(String traceId, String reason, boolean sgiFlag, boolean injectSgiFlag, String sgiUrl) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        Map<String, Object> attaches = new HashMap<>();
        // The reason is stored as given, so a null reason becomes a null "dim_0".
        attaches.put("dim_0", reason);
        attaches.put("dim_1", sgiFlag ? "1" : "0");
        attaches.put("dim_2", injectSgiFlag ? "1" : "0");
        Boolean flag = globalFlags.get(traceId);
        attaches.put("global.dim_1", Boolean.TRUE == flag ? "1" : "0");
        TraceHelper.startPendingSpan(traceId, sgiUrl, attaches);
    }

    public static void reportWindowPopAsync(String traceId, int windowId, String dim1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{traceId, windowId, dim1});
            return;
        }
        ThreadManager.execute(() -> reportWindowPop(traceId, windowId, dim1));
    }

    private static void reportWindowPop(String traceId, int windowId, String dim1) {
        // The first pop for a trace id is named "win_pop", the second "win_pop_1" and the third
        // "win_pop_2", while the stored count goes 1, 2, 3.
        String name ="win_pop";
        int count = 0;
        // The lock makes reading, suffixing and incrementing one step when several pop tasks for
        // the same trace id run at once.
        synchronized (popCounts) {
            if (popCounts.containsKey(traceId)) {
                Integer num = popCounts.get(traceId);
                count = num;
                name +="_" + count;
            }
            popCounts.put(traceId, ++count);
        }
        MonitorExt monitorExt = MonitorExtHelper.getMonitorExt(windowId);
        // The window's open state is used when MonitorExt has one; otherwise "online" is sent.
        String dim0 = monitorExt != null && !TextUtils.isEmpty(monitorExt.getOpenState()) ?
                monitorExt.getOpenState() : "online";
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("dim_0", dim0);
        attaches.put("dim_1", dim1);
        Boolean flag = globalFlags.get(traceId);
        attaches.put("global.dim_1", Boolean.TRUE == flag ? "1" : "0");
        // The URL is looked up again by window id rather than passed in.
        TraceHelper.endWindowSpan(name, traceId, TraceIdManager.getUrl(windowId), attaches);
    }

    private static void postRenderFinish(String traceId, int windowId, String sgiUrl, String renderEndDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{traceId, windowId, sgiUrl, renderEndDuration});
            return;
        }
        ThreadManager.execute(() -> reportRenderFinish(traceId, windowId, renderEndDuration, sgiUrl));
    }

    private static void reportRenderFinish(String traceId, int windowId, String duration, String sgiUrl) {
        // Uses the same numbering as win_pop: first "win_render_finish", then
        // "win_render_finish_1", and so on, per trace id.
        String name ="win_render_finish";
        int count = 0;
        if (renderFinishCounts.containsKey(traceId)) {
            Integer num = renderFinishCounts.get(traceId);
            count = num;
            name +="_" + count;
        }
        renderFinishCounts.put(traceId, ++count);
        MonitorExt monitorExt = MonitorExtHelper.getMonitorExt(windowId);
        String dim0 = monitorExt != null && !TextUtils.isEmpty(monitorExt.getOpenState()) ?
                monitorExt.getOpenState() : "online";
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("dim_0", dim0);
        // The duration string from "t2" is passed through unchanged, without parsing.
        attaches.put("indavg_0", duration);
        Boolean flag = globalFlags.get(traceId);
        attaches.put("global.dim_1", Boolean.TRUE == flag ? "1" : "0");
        TraceHelper.startSpan(name, traceId, sgiUrl, attaches);
    }

    private static void putGlobalFlagAndReport(String traceId, String sgiUrl, int dim0, boolean dim1,
                                               String dim2, boolean globalDim1, ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{traceId, sgiUrl, dim0, dim1, dim2, globalDim1, callback});
            return;
        }
        // The flag is stored before the root span ends, so reports started from the callback
        // already see it in globalFlags.
        globalFlags.put(traceId, globalDim1);
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("dim_0", dim0);
        attaches.put("dim_1", dim1 ? "1" : "0");
        attaches.put("dim_2", dim2);
        attaches.put("global.dim_1", globalDim1 ? "1" : "0");
        // Any later event or stat report depends on TraceHelper invoking this callback.
        TraceHelper.endRootSpan(traceId, sgiUrl, attaches, callback);
    }

    /**
     * sgiFlag is not placed in the map; it goes only to startWindowPushSpan as its first argument.
     */
    private static void reportStatDims(boolean sgiFlag, String traceId, String sgiUrl, String bizTraceId, String source, boolean dim0,
                                       boolean dim1, boolean dim2,
                                       boolean globalDim1, long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{sgiFlag, traceId, sgiUrl, bizTraceId, source, dim0, dim1, dim2, globalDim1, duration});
            return;
        }
        Map<String, Object> attaches = new HashMap<>();
        attaches.put("dim_0", source);
        attaches.put("dim_1", dim1 ? "1" : "0");
        attaches.put("dim_2", dim2 ? "1" : "0");
        attaches.put("dim_3", globalDim1 ? "1" : "0");
        attaches.put("dim_4", dim0 ? "1" : "0");
        attaches.put("indavg_0", String.valueOf(duration));
        Boolean flag = globalFlags.get(traceId);
        attaches.put("global.dim_1", Boolean.TRUE == flag ? "1" : "0");
        TraceHelper.startWindowPushSpan(sgiFlag, traceId, sgiUrl, bizTraceId, attaches);
    }
}

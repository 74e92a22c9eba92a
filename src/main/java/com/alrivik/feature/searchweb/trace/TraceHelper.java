/*
 * Records the "ai_search" trace on top of StartupTraceUtils. startRootSpan registers a tracer
 * provider once and opens the root span, the other span helpers attach spans that they start and
 * finish back to back, and endRootSpan closes the root and uploads the trace. The tracer is built
 * lazily, using a bid chosen from SgiExpManager and a sample rate read once from CMS. Both the
 * tracer and the rate are cached in static fields that nothing here resets.
 */
package com.alrivik.feature.searchweb.trace;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.efs.tracing.Tracer;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKTrace;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.searchweb.window.sgi.exp.SgiExpManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.trace.StartupTraceUtils;
import com.alrivik.util.version.VersionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class TraceHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(533591513);
    }


    /**
     * fastjson fills these public fields by name from the CMS JSON; any field missing from the
     * JSON keeps its default of 1.0.
     */
    @Keep
    public static class TraceConfig {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Used when VersionHelper.isNewInstall is true; noneNUSampleRate applies otherwise.
         */
        public float nuSampleRate = 1.0f;
        public float noneNUSampleRate = 1.0f;

        static {
            ReportUtil.addClassCallTime(1009492982);
        }

        @Override
        public String toString() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return "TraceConfig{" +
                    "nuSampleRate=" + nuSampleRate +
                    ", noneNUSampleRate=" + noneNUSampleRate +
                    '}';
        }
    }

    private static final String TAG = "AISearchTrace";
    private static final String VERSION = "1.0.1"; //固定版本号
    public static final String TRACE_NAME = "ai_search";

    //wpk 参数
    public static final String X_WPK_BID = "x-wpk-bid";
    public static final String X_WPK_TRACEID = "x-wpk-traceid"; //wpk埋点traceID
    public static final String X_WPK_SUBID = "x-wpk-subid";
    public static final String X_WPK_PARENTID = "x-wpk-parentid"; //parent traceid
    public static final String X_WPK_REQID = "x-wpk-reqid";
    public static final String QUARK_AI_SEARCH_BID = "quark-ai-search";
    public static final String QUARK_AI_SEARCH_BID_V2 = "quark-ai-search2";
    public static final String PURPOSE = "Purpose";
    public static final String SEC_PURPOSE = "Sec-purpose";
    /**
     * Makes initTracer register the provider at most once, even with concurrent callers: getAndSet
     * returns false to the first caller only.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static String getBid() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        // The bid is read again on every call, so it follows the current SgiExpManager.isV2Enabled()
        // state.
        if (SgiExpManager.isV2Enabled()) {
            return QUARK_AI_SEARCH_BID_V2;
        }
        return QUARK_AI_SEARCH_BID;
    }

    /**
     * Filled on the first getSampleRate call and never cleared, so later CMS changes are not
     * picked up.
     */
    private static Double sampleRate = null;

    private static double getSampleRate() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Double) $surgeonFlag.surgeon$dispatch("13", new Object[0])).doubleValue();
        }
        if (sampleRate == null) {
            TraceConfig defaultConfig = new TraceConfig();
            // Example: a CMS value of {"nuSampleRate":0.5,"noneNUSampleRate":0.1} gives 0.5 on a
            // new install and 0.1 otherwise. An empty or missing value, or JSON that fails to
            // parse, leaves both rates at 1.0.
            String config = CMSService.getInstance().getParamConfig("cms_sgi_trace_sample_rate", null);
            if (!TextUtils.isEmpty(config)) {
                try {
                    defaultConfig = JSON.parseObject(config, TraceConfig.class);
                } catch (Exception e) {
                    ULog.i(TAG, "parse sgi traceConfig error");
                }
            }
            ULog.i(TAG, "parse sgi traceConfig: " + defaultConfig);
            sampleRate = new Double(defaultConfig.noneNUSampleRate);
            if (VersionHelper.isNewInstall()) {
                sampleRate = new Double(defaultConfig.nuSampleRate);
            }
        }
        return sampleRate;
    }

    public static Map<String, String> createWebViewTraceMap(String traceID) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Map) $surgeonFlag.surgeon$dispatch("14", new Object[]{traceID});
        }
        // Each call returns a new mutable map holding only traceID under WEBVIEW_TRACEID.
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put(WEBVIEW_TRACEID, traceID);
        return traceMap;
    }

    private static Tracer tracer;

    private static void initTracer() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        } else if (!initialized.getAndSet(true)) {
            // createTracer is handed over as the provider for TRACE_NAME; it is not called here.
            StartupTraceUtils.registerTracerProvider(TRACE_NAME, TraceHelper::createTracer);
        }
    }

    /**
     * Builds one tracer on the first call and returns that same instance afterwards, whatever
     * traceName and traceId are passed. Its bid and sample rate are therefore fixed by that first
     * call.
     */
    private static Tracer createTracer(String traceName, String traceId) {
        if (tracer == null) {
            tracer = com.alrivik.feature.trace.TraceHelper.createTracer(getBid(), traceName, getSampleRate(), VERSION);
        }
        return tracer;
    }

    public static String generateUuid() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[0]);
        }
        return UUID.randomUUID().toString();
    }

    /**
     * Several constants below share one key string; for example, FROM_WHERE, MAIN_DOCUMENT_TYPE,
     * NOT_PRERENDER_DESC, PRERENDER_FINISH_DESC and T1T3DETAIL_MAIN_DOCUMENT_TYPE are all "dim_0".
     * Editing one does not change the others.
     */
    public static final String FROM_WHERE = "dim_0";

    /// ---- 最外层一级span ----
    public static final String AI_SEARCH_ROOT = "ai_search_root";
    public static final String SPAN_WIN_START = "win_start";
    public static final String SPAN_WIN_PENDING = "win_pending";
    public static final String SPAN_WIN_PUSH = "win_push";
    public static final String SPAN_WIN_POP = "win_pop";
    public static final String SPAN_WIN_FOLLOW = "win_follow";
    public static final String SPAN_WIN_RENDER_FINISH = "win_render_finish";
    public static final String START_SPAN_TIME_INTERVAL = "indavg_0";

    public static final String MAIN_DOCUMENT_TYPE = "dim_0";
    public static final String NOT_PRERENDER_DESC = "dim_0";
    /// ---- 预渲染 dim--dim_0 ----
    public static final String PRERENDER_FINISH_DESC = "dim_0";

    public static final String T1T3DETAIL_MAIN_DOCUMENT_TYPE = "dim_0";
    public static final String T1T3DETAIL_T2 = "indavg_0";
    public static final String T1T3DETAIL_IMG_COUNT = "indavg_1";

    public static final String ROOT_SPAN_TIME_INTERVAL = "indavg_0";
    public static final String WEBVIEW_TRACEID = "wv_traceid";
    public static final String KEY_UC_BIZ_WEBVIEW_TRACEID = "uc-biz-wv_traceid";

    // ---- 是否是新下发skeleton dimension ----
    public static final String IS_NEW_SKELETON = "dim_4";
    public static final String IS_PENDING = "dim_1";
    public static final String IS_API_INJECTED_IN_PENDING = "dim_1";
    public static final String IS_INFO_INJECTED_IN_PENDING = "dim_2";

    public static final String IS_PREDICT = "dim_3";
    public static final String GLOBAL_SEARCH_PREDICT = "global.dim_1";
    public static final String ADDRESS_URL = "dim_1";
    public static final String IS_API_INJECTED = "dim_2";
    public static final String IS_INFO_INJECTED = "dim_3";

    public static final String NEWSEARCH_VERSION = "newsearch-version";
    public static final String VSEARCH_VERSION = "vsearch-version";
    public static final String FRAMEWORK_TYPE = "dim_1";
    public static final String FRAMEWORK_DESC = "dim_2";

    public static final String NEWSEARCH_SGS = "newsearch-sgs";

    public static void startRootSpan(String traceId) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{traceId});
            return;
        }
        // Only this method calls initTracer, so this class registers no provider for TRACE_NAME
        // until a root span has been started. The root span is started with a null parent.
        initTracer();
        StartupTraceUtils.startSpan(AI_SEARCH_ROOT, null, traceId, "", TRACE_NAME);
    }


    public static void endRootSpan(String traceId, String spanId, Map<String, Object> extra, ValueCallback<Boolean> uploadCallback) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{traceId, spanId, extra, uploadCallback});
            return;
        }
        // Uploads under getBid() as read at this moment. If the V2 experiment state has changed
        // since the tracer was created, the upload bid can differ from the tracer's bid.
        StartupTraceUtils.finishSpan(AI_SEARCH_ROOT, traceId, TRACE_NAME, spanId, true, null, extra);
        StartupTraceUtils.uploadTrace(getBid(), traceId, AI_SEARCH_ROOT, uploadCallback);
    }

    public static String generateTraceId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[0]);
        }
        // Each of the three id generators returns a fresh random UUID in its 36-character string
        // form.
        return UUID.randomUUID().toString();
    }

    public static String generateSpanId() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[0]);
        }
        return UUID.randomUUID().toString();
    }

    public static void startPendingSpan(String traceId, String spanId, Map<String, Object> extra) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{traceId, spanId, extra});
            return;
        }
        // The pending span is a child of AI_SEARCH_ROOT and is finished right away with spanId and
        // extra.
        StartupTraceUtils.startSpan(SPAN_WIN_PENDING, AI_SEARCH_ROOT, traceId, "", TRACE_NAME);
        StartupTraceUtils.finishSpan(SPAN_WIN_PENDING, traceId, TRACE_NAME, spanId, true,
                null, extra);
    }

    public static void startSpan(String spanId, String traceId, String REQ_ID_spanNme, Map<String, Object> extra) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{spanId, traceId, REQ_ID_spanNme, extra});
            return;
        }
        // The first parameter is used as the span name, and REQ_ID_spanNme fills the position
        // where startPendingSpan passes its spanId.
        StartupTraceUtils.startSpan(spanId, AI_SEARCH_ROOT, traceId, "", TRACE_NAME);
        StartupTraceUtils.finishSpan(spanId, traceId, TRACE_NAME, REQ_ID_spanNme, true,
                null, extra);
    }

    public static void startWindowPushSpan(boolean follow, String windowName, String follow_parentTraceId, String routeTraceId, Map<String, Object> requestDimension) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{Boolean.valueOf(follow), windowName, follow_parentTraceId, routeTraceId, requestDimension});
        } else {
            // follow selects SPAN_WIN_FOLLOW over SPAN_WIN_PUSH as the linked span's name.
            // follow_parentTraceId is passed in two positions here and again as the first argument
            // of the finishSpan call below.
            StartupTraceUtils.startLinkedSpan(follow ? SPAN_WIN_FOLLOW : SPAN_WIN_PUSH,
                    follow_parentTraceId, AI_SEARCH_ROOT, windowName, follow_parentTraceId, TRACE_NAME, true);
            // windowName takes the position where endRootSpan passes its traceId, and routeTraceId
            // takes the position where other helpers pass a span id.
            StartupTraceUtils.finishSpan(follow_parentTraceId, windowName, TRACE_NAME, routeTraceId, true,
                    null, requestDimension);
        }
    }

    public static void endWindowSpan(String windowName, String spanId, String spanNameTag, Map<String, Object> requestDimension) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{windowName, spanId, spanNameTag, requestDimension});
        } else {
            // windowName is the span name and spanId fills the trace-id position. The span is
            // started with the flag set to true and finished with requestDimension.
            StartupTraceUtils.startSpanWithFlag(windowName, AI_SEARCH_ROOT, spanId, "", TRACE_NAME, true);
            StartupTraceUtils.finishSpan(windowName, spanId, TRACE_NAME, spanNameTag, true,
                    null, requestDimension);
        }
    }

    public static void startWindowStartSpan(String windowName, String follow_parentTraceId, String spanNameTag, Map<String, Object> requestDimension) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{windowName, follow_parentTraceId, spanNameTag, requestDimension});
        } else {
            // The dimensions are supplied when the span starts, so finishSpan gets null extra.
            // windowName takes the trace-id position and spanNameTag the span-id position.
            StartupTraceUtils.startSpanWithDimensions(SPAN_WIN_START, AI_SEARCH_ROOT, windowName, follow_parentTraceId, TRACE_NAME, requestDimension);
            StartupTraceUtils.finishSpan(SPAN_WIN_START, windowName, TRACE_NAME, spanNameTag, true,
                    null, null);
        }
    }

    public static void onMethodTrace(String method, String url) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{method, url});
            return;
        }
        ISKTrace trace = SKModule.getInstance().getTrace();
        // When SKModule has no ISKTrace, the call is dropped without an error.
        if (trace != null) {
            trace.onMethodTrace(method, url);
        }
    }

}

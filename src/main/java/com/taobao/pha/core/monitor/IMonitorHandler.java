/*
 * Declares the contract through which PHA reports monitoring data, plus the string keys used to
 * label it. Callers name a module, usually PHA_MONITOR_MODULE, and a module point from the POINT
 * constants. They then choose one of four kinds of report: a measure with string dimensions and
 * numeric measures, a named count, an alarm success or failure, or a stage tied to a Fragment. The
 * DIMENSION, MEASURE and DATA_PREFETCH constants supply key names for the maps and JSON passed
 * with those reports. Implementations decide where the data goes.
 */
package com.taobao.pha.core.monitor;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Every field below is implicitly public static final, as in any Java interface, so the explicit
 * modifiers change nothing. Implementations only need to supply the seven report methods.
 */
public interface IMonitorHandler {

    /**
     * Module name passed as the first argument of the report methods.
     */
    public static final String PHA_MONITOR_MODULE = "PHA";

    /**
     * The POINT constants from here on name the module point argument, which picks the metric
     * within the module.
     */
    public static final String PHA_MONITOR_MODULE_POINT_THREAD_HANDLER = "threadHandler";

    public static final String PHA_MONITOR_MODULE_POINT_UCT2 = "uct2";

    public static final String PHA_MONITOR_MODULE_POINT_ALARM = "alarm";

    public static final String PHA_MONITOR_MODULE_POINT_BUILT_IN_LIBRARY = "builtInLibrary";

    public static final String PHA_MONITOR_MODULE_POINT_LAUNCH = "launch";

    public static final String PHA_MONITOR_MODULE_POINT_PERFORMANCE = "performance";

    public static final String PHA_MONITOR_MODULE_POINT_MEASURE = "tab_frame";

    public static final String PHA_MONITOR_MODULE_POINT_JS_API = "jsapi";

    public static final String PHA_MONITOR_MODULE_POINT_WORKER_JS = "workerjs";

    public static final String PHA_MONITOR_MODULE_POINT_PREFETCH_DATA = "prefetchData";

    public static final String PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST = "manifestRequest";

    /**
     * The DIMENSION constants are keys for the string-valued dimensions map given to
     * reportMeasure.
     */
    public static final String PHA_MONITOR_DIMENSION_VALUES = "values";

    public static final String PHA_MONITOR_DIMENSION_PAGE_URL = "currentPageUrl";

    public static final String PHA_MONITOR_DIMENSION_MANIFEST_URL = "manifestUrl";

    public static final String PHA_MONITOR_DIMENSION_IS_MANIFEST = "isManifest";

    public static final String PHA_MONITOR_DIMENSION_IS_HIT = "isPreloadHit";

    public static final String PHA_MONITOR_DIMENSION_IS_FRAGMENT = "isFragment";

    /**
     * The MEASURE constants name timestamps and other numeric values, suited to the Double
     * measures map of reportMeasure.
     */
    public static final String PHA_MONITOR_MEASURE_PRELOAD_START = "preloadStart";

    public static final String PHA_MONITOR_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";

    public static final String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";

    public static final String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";

    public static final String PHA_MONITOR_MEASURE_SPLASH_VIEW_START = "splashViewStart";

    public static final String PHA_MONITOR_MEASURE_SPLASH_VIEW_END = "splashViewEnd";

    public static final String PHA_MONITOR_MEASURE_PAGE_CREATE_START = "pageCreateStart";

    public static final String PHA_MONITOR_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";

    public static final String PHA_MONITOR_MEASURE_TABBAR_VIEW_START = "tabbarViewStart";

    public static final String PHA_MONITOR_MEASURE_TABBAR_PAGE_CREATE_START = "tabbarPageCreateStart";

    public static final String PHA_MONITOR_MEASURE_HEADER_PAGE_CREATE_START = "headerPageCreateStart";

    public static final String PHA_MONITOR_MEASURE_HEADER_VIEW_START = "headerViewStart";

    public static final String PHA_MONITOR_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";

    public static final String PHA_MONITOR_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";

    public static final String PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";

    public static final String PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";

    /**
     * Despite the MEASURE prefix, this key and the next few (status, template, dataPrefetches) are
     * names like the others, and their values are not shown to be timestamps.
     */
    public static final String PHA_MONITOR_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";

    public static final String PHA_MONITOR_MEASURE_STATUS = "status";

    public static final String PHA_MONITOR_MEASURE_TEMPLATE = "template";

    public static final String PHA_MONITOR_MEASURE_DATA_PREFETCHES = "dataPrefetches";

    public static final String PHA_MONITOR_MEASURE_VIEW_START = "viewStart";

    /**
     * Key for an error message, alongside errorCode below. reportAlarmFail also takes the code and
     * message as separate parameters.
     */
    public static final String PHA_MONITOR_DIMENSION_ERROR_MSG = "errorMsg";

    public static final String PHA_MONITOR_DIMENSION_ERROR_CODE = "errorCode";

    public static final String PHA_MONITOR_DIMENSION_PRELOAD_URL = "preloadUrl";

    /**
     * The three data prefetch keys name a total count and its split into successes and failures.
     */
    public static final String PHA_MONITOR_DATA_PREFETCH_COUNT = "dataPrefetchCount";

    public static final String PHA_MONITOR_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";

    public static final String PHA_MONITOR_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";

    public static final String PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";

    public static final String PHA_MONITOR_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";

    public static final String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";

    public static final String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";

    public static final String PHA_MONITOR_MEASURE_FSP = "fsp";

    public static final String PHA_MONITOR_MEASURE_CONTAINER_TYPE = "containerType";

    public static final String PHA_MONITOR_MEASURE_CONTAINER_START = "containerStart";

    public static final String PHA_MONITOR_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";

    public static final String PHA_MONITOR_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";

    /**
     * Holds the same string as PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE further down. A receiver
     * that sees only the string cannot tell whether it was used as a measure key or as a module
     * point.
     */
    public static final String PHA_MONITOR_MEASURE_OFFLINE_RESOURCE = "offlineResource";

    public static final String PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW = "prerenderWebView";

    public static final String PHA_MONITOR_MODULE_POINT_LOAD_APPWORKER = "loadAppWorker";

    // 从Worker线程开始evaluate接口调用
    public static final String PHA_MONITOR_MEASURE_WORKER_EVALUATE_START = "workerEvaluateStart";

    // evaluate接口调用结束
    public static final String PHA_MONITOR_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";

    // 从Worker线程开始下载线程
    public static final String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";

    // 下载线程结束
    public static final String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";

    // PHA透出的数据监控
    public static final String PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE = "offlineResource";

    public static final String PHA_MONITOR_MODULE_POINT_PACKAGE_RESOURCE = "packageResource";

    public static final String PHA_MONITOR_MODULE_POINT_INIT_TEMPLATE = "initTemplate";

    public static final String PHA_MONITOR_MODULE_POINT_WHITE_SCREEN = "whiteScreen";

    public static final String PHA_MONITOR_MODULE_POINT_LOAD_SUB_PAGE = "loadSubPage";

    /**
     * Dimensions are string labels and measures are numeric values. Both maps are typically keyed
     * by the constants above.
     */
    public void reportMeasure(String module, String modulePoint, Map<String, String> dimensions, Map<String, Double> measures);

    /**
     * Reports a single numeric count under the given name for the module and point.
     */
    public void reportCount(String module, String modulePoint, String name, double count);

    public void reportAlarmSuccess(String module, String modulePoint, @NonNull JSONObject values);

    /**
     * Same as the success variant, but also carries an error code and message describing the
     * failure.
     */
    public void reportAlarmFail(String module, String modulePoint, @NonNull JSONObject values, String errorCode, String errorMsg);

    /**
     * String-payload form of the alarm success report; prefer the JSONObject overload.
     */
    @Deprecated
    public void reportAlarmSuccess(String module, String modulePoint, String values);

    /**
     * String-payload form of the alarm failure report; prefer the JSONObject overload.
     */
    @Deprecated
    public void reportAlarmFail(String module, String modulePoint, String values, String errorCode, String errorMsg);

    /**
     * Takes a stage name, a map of arbitrary values, a long time value and a Fragment. Nothing
     * here defines how implementations combine them.
     */
    public void reportStage(String name, Map<String, Object> forAppMonitor, long timeLow, Fragment fragment);

}

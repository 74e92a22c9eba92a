/*
 * Sends a GET notification to the search server about the outcome of one search prediction, then
 * sends a second "recheck" notification after a configured delay. Callers fill the fields through
 * chained setters and then call start(). start() builds the query string from the fields, logs a
 * stat event with the same values, enqueues the request with the WebView cookie for its URL, and
 * posts doRecheck for later. Each HTTP callback reports success or failure to stats. doRecheck
 * reads the fields only when it runs, so setter calls made after start() change what the recheck
 * sends.
 */
package com.alrivik.feature.webturbo.search;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.webview.export.CookieManager;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.webturbo.config.ServerEnv;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class SearchPredictNotifier {
    /**
     * The path already contains '?', so buildQueryParams can add every further parameter with '&'.
     */
    private static final String NOTIFY_PATH = "/api/pdNotify?type=notify&uc_param_str=frvedsutdnsv";
    /**
     * Same as the notify path plus recheck=1, so the server can tell the delayed second call from
     * the first.
     */
    private static final String NOTIFY_RECHECK_PATH = "/api/pdNotify?type=notify&recheck=1&uc_param_str=frvedsutdnsv";
    /**
     * Event names that reportPredictStat logs, one from start() and one from doRecheck().
     */
    private static final String RESULT_EVENT = "predicationresult";
    private static final String RESULT_RECHECK_EVENT = "predicationresultrecheck";
    /**
     * Stat keys for the search_perf category. The plain keys are reported on the first callback
     * only, the "_als" keys on every callback.
     */
    private static final String RESULT_STATE_KEY = "predication_result_state";
    private static final String RESULT_STATE_ALS_KEY = "predication_result_state_als";
    private static final String RESULT_STATE_RECHECK_KEY = "predication_result_state_recheck";
    private static final String RESULT_STATE_RECHECK_ALS_KEY = "predication_result_state_recheck_als";
    /**
     * Reported when building or enqueueing the first request throws. The recheck path has no such
     * report.
     */
    private static final String RESULT_START_ERROR_EVENT = "predicationresult_start_error";
    public static final String SOURCE_SUG = "sug";
    public static final String SOURCE_SEARCH = "search";
    public static final String SOURCE_URL = "url";
    public static final String SOURCE_SUG_CARD = "sug_card";
    public static final String SOURCE_HISTORY = "history_query";

    // The plain state keys are reported only once per notifier; the "_als" keys on every callback.
    private boolean requestReported = false;
    private boolean recheckReported = false;

    private static final String SEARCH_TURBO_TAG = "searchturbo";
    private static final String UC_PARAM_STR_VALUE = "frvedsutdnsv";

    /**
     * Meant to hold a Result constant, but the setter accepts any int. The value goes unchanged
     * into predict_result and the stat's "result".
     */
    private int result;
    private String searchId;
    private String roundId;
    private String hid;
    private String query;
    private String source;
    private String url;
    private String bucket;
    private String sgsBucket;
    /**
     * Always logged in the stat, but sent to the server only while isCommitErrorCodeEnabled()
     * holds.
     */
    private int commitErrorCode;
    private boolean enableUrlPrerender;
    private String preRenderQuery;
    private String preRenderUrl;

    /**
     * Failure and success go to the same search_perf category and differ only in the "success"
     * value.
     */
    private void reportFailure(String state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "false");
        StatAgent.onEvent("search_perf", state, params);
    }

    private void reportSuccess(String state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "true");
        StatAgent.onEvent("search_perf", state, params);
    }

    /**
     * Null query, searchId, roundId, source or url values go into the map as they are, while the
     * bucket and pre-render fields are replaced by "" when empty. isMatch is "1" only when the
     * query and the pre-render query are both non-empty and equal.
     */
    private void reportPredictStat(String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", this.query);
        params.put("searchId", this.searchId);
        params.put("roundId", this.roundId);
        params.put("result", String.valueOf(this.result));
        params.put("commitErrorCode", String.valueOf(this.commitErrorCode));
        params.put("source", this.source);
        params.put("url", this.url);
        params.put("bucket", TextUtils.isEmpty(this.bucket) ? "" : this.bucket);
        params.put("sgs_bucket", TextUtils.isEmpty(this.sgsBucket) ? "" : this.sgsBucket);
        params.put("isMatch", isQueryMatch(this.query, this.preRenderQuery) ? "1" : "0");
        params.put("isEnableUrlPrerender", String.valueOf(this.enableUrlPrerender));
        params.put("preRenderQuery", TextUtils.isEmpty(this.preRenderQuery) ? "" : this.preRenderQuery);
        params.put("preRenderUrl", TextUtils.isEmpty(this.preRenderUrl) ? "" : this.preRenderUrl);
        params.put("ev_ct", "search_perf");
        StatAgent.onEvent(null, EVENT_ID, eventName, null, null, null, params);
    }

    private void reportCookieFailure(boolean isRecheck) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isRecheck", String.valueOf(isRecheck));
        StatAgent.onEvent("search_perf", "notify_get_cookie_failed", params);
    }

    private void reportStartError(String state, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", message);
        StatAgent.onEvent("search_perf", state, params);
    }

    /**
     * The default is 1, so the recheck runs unless the CD parameter is set to some other value.
     */
    private boolean isRecheckEnabled() {
        return CDParamsService.getInstance().getIntParam("search_turbo_notify_recheck", 1) == 1;
    }

    /**
     * The delay passed to ThreadManager.postDelayed in start(). It defaults to 300 when the CD
     * parameter is absent.
     */
    private long getRecheckDelay() {
        return CDParamsService.getInstance().getLongParam("search_turbo_notify_recheck_delay", 300L);
    }

    private String getNotifyUrl() {
        return ServerEnv.getHost() + NOTIFY_PATH;
    }

    private String getRecheckUrl() {
        return ServerEnv.getHost() + NOTIFY_RECHECK_PATH;
    }

    /**
     * A CMS value replaces the whole notify URL. Because buildQueryParams adds "&q=" directly
     * after it, an override needs its own '?' query part.
     */
    private String getNotifyUrlConfig() {
        return CMSServiceUtil.getParamConfig("smpredict_notify_url", getNotifyUrl());
    }

    private String getRecheckUrlConfig() {
        return CMSServiceUtil.getParamConfig("smpredict_notify_recheck_url", getRecheckUrl());
    }

    public SearchPredictNotifier setResult(int result) {
        this.result = result;
        return this;
    }

    public SearchPredictNotifier setSearchId(String searchId) {
        this.searchId = searchId;
        return this;
    }

    public SearchPredictNotifier setRoundId(String roundId) {
        this.roundId = roundId;
        return this;
    }

    public SearchPredictNotifier setHid(String hid) {
        this.hid = hid;
        return this;
    }

    public SearchPredictNotifier setQuery(String query) {
        this.query = query;
        return this;
    }

    public SearchPredictNotifier setUrl(String url) {
        this.url = url;
        return this;
    }

    public SearchPredictNotifier setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public SearchPredictNotifier setCommitErrorCode(int commitErrorCode) {
        this.commitErrorCode = commitErrorCode;
        return this;
    }

    public SearchPredictNotifier setSgsBucket(String sgsBucket) {
        this.sgsBucket = sgsBucket;
        return this;
    }

    public SearchPredictNotifier setEnableUrlPrerender(boolean enableUrlPrerender) {
        this.enableUrlPrerender = enableUrlPrerender;
        return this;
    }

    public SearchPredictNotifier setPreRenderQuery(String query) {
        preRenderQuery = query;
        return this;
    }

    public SearchPredictNotifier setPreRenderUrl(String url) {
        preRenderUrl = url;
        return this;
    }

    /**
     * Two empty queries do not count as a match, because emptiness is checked before equals.
     */
    private boolean isQueryMatch(String query, String preRenderQuery) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(preRenderQuery)) {
            return false;
        }
        return query.equals(preRenderQuery);
    }

    /**
     * Values expected by setResult. Nothing in this class checks against them.
     */
    public interface Result {
        int HIT_EMPTY = 0;
        int HIT_PRERENDER = 1;
        int HIT_DELAY = 2;
        int NO_SEARCH = -1;
    }

    private static final int EVENT_ID = 19999;

    private boolean isCommitErrorCodeEnabled() {
        return CDParamsService.getInstance().getIntParam("search_turbo_notify_enable_cec", 1) == 1;
    }

    /**
     * If encoding throws, the raw input comes back. A null input makes URLEncoder.encode throw, so
     * null is returned and StringBuffer appends it as the text "null".
     */
    private String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception ignore) {
            // ignore
        }
        return url;
    }

    // Maps the query source to the "by" parameter of the notify request.
    private String mapSourceToBy(String source) {
        // Compares literals equal to the SOURCE_ constants. SOURCE_URL, null and any unknown
        // source all map to the literal string "null".
        if ("search".equals(source)) {
            return "submit";
        } else if ("sug".equals(source) || "sug_card".equals(source)) {
            return "suggest";
        } else if ("history_query".equals(source)) {
            return "history";
        } else {
            return "null";
        }
    }

    /**
     * Example: query "a b", source "sug", result 1 gives
     * "...&q=a+b&...&predict_result=1&...&query_source=sug&by=suggest". Only q and url are
     * URL-encoded; search_id, round_id, hid and query_source are appended raw. url is added only
     * when non-empty.
     */
    private String buildQueryParams(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("&q=").append(urlEncode(this.query));
        sb.append("&search_id=").append(this.searchId);
        sb.append("&round_id=").append(this.roundId);
        sb.append("&predict_result=").append(this.result);
        sb.append("&hid=").append(this.hid);
        sb.append("&query_source=").append(this.source);
        sb.append("&by=").append(mapSourceToBy(this.source));
        if (isCommitErrorCodeEnabled()) {
            sb.append("&commit_errorcode=").append(this.commitErrorCode);
        }
        if (!TextUtils.isEmpty(this.url)) {
            sb.append("&url=").append(urlEncode(this.url));
        }
        return sb.toString();
    }

    public SearchPredictNotifier setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Returns "" while the web core is not initialized, and whatever CookieManager gives
     * otherwise. It returns null, after reporting a cookie failure, only when the lookup throws.
     */
    private String getCookie2(String url, boolean isRecheck) {
        String cookie = "";
        try {
            if (WebCoreManager.getInstance().isInitialized()) {
                cookie = CookieManager.getInstance().getCookie(url);
            }
        } catch (Exception e) {
            reportCookieFailure(isRecheck);
            cookie = null;
        }

        return cookie;
    }

    /**
     * The URL is expanded first, so both the cookie lookup and the request use the expanded form.
     */
    private void sendRequest(String urlParams) {
        try {
            String url = UcParamExpandUtil.expandUcParams(urlParams);
            long startTime = System.currentTimeMillis();
            HttpRequest.Builder req = Http.get(url);
            req.url(url);
            String cookie = getCookie2(url, false);
            // Only null skips the header, so an uninitialized web core still sends a Cookie header
            // with an empty value.
            if (cookie != null) {
                req.addHeader("Cookie", cookie);
            }
            req.callback(new HttpSimpleCallback() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    // The flag belongs to the instance, so a second start() on the same notifier
                    // reports only the "_als" key.
                    if (!requestReported) {
                        requestReported = true;
                        reportSuccess(RESULT_STATE_KEY);
                    }
                    reportSuccess(RESULT_STATE_ALS_KEY);
                }

                @Override
                public void onFailure(HttpRequest request, HttpException exception) {
                    if (!requestReported) {
                        requestReported = true;
                        reportFailure(RESULT_STATE_KEY);
                    }
                    reportFailure(RESULT_STATE_ALS_KEY);
                }
            }).enqueue();
        } catch(Throwable e) {
            try {
                reportStartError(RESULT_START_ERROR_EVENT, e.getMessage());
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Mirrors sendRequest except for three things: it uses the recheck state keys, it flags cookie
     * failures as recheck, and it drops exceptions without any report.
     */
    private void sendRecheckRequest(String urlParams) {
        try {
            String url = UcParamExpandUtil.expandUcParams(urlParams);
            long startTime = System.currentTimeMillis();
            HttpRequest.Builder req = Http.get(url);

            String cookie = getCookie2(url, true);
            if (cookie != null) {
                req.addHeader("Cookie", cookie);
            }

            req.callback(new HttpSimpleCallback() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    if (!recheckReported) {
                        recheckReported = true;
                        reportSuccess(RESULT_STATE_RECHECK_KEY);
                    }
                    reportSuccess(RESULT_STATE_RECHECK_ALS_KEY);
                }

                @Override
                public void onFailure(HttpRequest request, HttpException exception) {
                    if (!recheckReported) {
                        recheckReported = true;
                        reportFailure(RESULT_STATE_RECHECK_KEY);
                    }
                    reportFailure(RESULT_STATE_RECHECK_ALS_KEY);
                }
            }).enqueue();
        } catch(Throwable e) {

        }
    }

    /**
     * The switch is read when the delayed task runs, not when start() is called. When it is off,
     * neither the recheck stat nor the request is sent.
     */
    private void doRecheck() {
        if (isRecheckEnabled()) {
            String url = buildQueryParams(getRecheckUrlConfig());
            reportPredictStat(RESULT_RECHECK_EVENT);
            sendRecheckRequest(url);
        }
    }

    /**
     * The steps run in order: build the URL, log the stat, send the request, then schedule the
     * recheck. The stat is logged even if sending then fails.
     */
    public void start() {
        String url = buildQueryParams(getNotifyUrlConfig());
        reportPredictStat(RESULT_EVENT);
        sendRequest(url);
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRecheck();
            }
        }, getRecheckDelay());
    }
}

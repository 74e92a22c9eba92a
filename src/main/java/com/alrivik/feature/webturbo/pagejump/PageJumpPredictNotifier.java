/*
 * Sends the query, clicked URL and prediction details to a notify endpoint as one GET request.
 * Callers fill the fields through chained setters and then call notify$, which builds the URL on
 * the calling thread and hands the request to a ThreadManager worker. The worker logs a start
 * event, expands the uc params, sends the request, and logs success, failure or the thrown error
 * under search_perf.
 */
package com.alrivik.feature.webturbo.pagejump;

import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.webturbo.config.ServerEnv;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class PageJumpPredictNotifier {
    private static final String TAG = "PageJumpTurbo";

    /**
     * Passed as given as uc_param_str, and the whole URL goes through
     * UcParamExpandUtil.expandUcParams before the request is sent.
     */
    private static final String UC_PARAM_VALUE = "frvedsutdnsv";
    /**
     * The path already holds a query string, so appendParams can add every pair with a leading
     * ampersand, and a remote override needs one too.
     */
    private static final String NOTIFY_PATH =
        "/api/urlNotify?type=url_notify&query_source=url_predict&uc_param_str=" + UC_PARAM_VALUE;

    private static final String STAT_NOTIFY = "page_jump_predict_notify";
    private static final String STAT_NOTIFY_ERROR = "page_jump_predict_notify_error";
    private static final String STAT_NOTIFY_STATE = "page_jump_predict_notify_state";

    private String query;
    private String clickUrl;
    private String hid;
    /**
     * Only reported in the start statistic and never added to the request URL.
     */
    private boolean receiveT2OnClick;
    private String predictId;
    /**
     * Stays 0, the same as Result.HIT_EMPTY, when setPredictResult is never called.
     */
    private int predictResult;

    /**
     * Codes for setPredictResult, sent as predict_result in the URL and as result in the start
     * statistic.
     */
    public interface Result {
        int HIT_EMPTY = 0;
        int HIT_PRERENDER = 1;
        int HIT_DELAY = 2;
        int OTHER = -1;
    }

    /**
     * Encodes as UTF-8 form data, so spaces become plus signs, and if encoding throws, the value
     * is returned as given.
     */
    private String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Only the query and click URL are encoded, while hid and predictId go in raw. For example,
     * query "a b", result 1, hid "h", id "p" and click URL "x" append
     * &q=a+b&predict_result=1&hid=h&predict_id=p&click_url=x to the base.
     */
    private String appendParams(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append("&q=").append(urlEncode(query));
        stringBuffer.append("&predict_result=").append(predictResult);
        stringBuffer.append("&hid=").append(hid);
        stringBuffer.append("&predict_id=").append(predictId);
        stringBuffer.append("&click_url=").append(urlEncode(clickUrl));
        return stringBuffer.toString();
    }

    private String buildNotifyUrl() {
        return ServerEnv.getHost() + NOTIFY_PATH;
    }

    private String getNotifyUrl() {
        // Reads the page_jump_predictor_notify_url CD parameter and passes the host-based URL as
        // its default.
        return CDParamsService.getInstance().getStringParam("page_jump_predictor_notify_url", buildNotifyUrl());
    }

    private void doNotify(String requestUrl) {
        sendRequest(requestUrl);
    }

    /**
     * Runs on the worker thread and reads the fields when the task runs, so setters called after
     * notify$ change the start statistic but not the URL already built.
     */
    private void sendRequest(String url) {
        try {
            // Logged inside the try, so a failure while logging is caught and reported as an error
            // too.
            reportStart(STAT_NOTIFY);
            String trueUrl = UcParamExpandUtil.expandUcParams(url);
            // 发起网络请求
            long startRequest = System.currentTimeMillis();
            // debug messages are built but not printed
            new StringBuilder().append("PredictNotifier start request:").append(trueUrl);
            HttpResponse response = Http.get(trueUrl).execute();
            new StringBuilder().append("PredictNotifier get response：")
                    .append(System.currentTimeMillis() - startRequest).append("ms");
            // A completed response counts as success or failure by its status, while exceptions,
            // including those from parameter expansion, send only their message to the error
            // event.
            if (response.isSuccessful()) {
                reportSuccess(STAT_NOTIFY_STATE);
            } else {
                reportFailure(STAT_NOTIFY_STATE);
            }
        } catch (Throwable e) {
            reportError(STAT_NOTIFY_ERROR, e.getMessage());
        }
    }

    private void reportFailure(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "false");
        StatAgent.onEvent("search_perf", eventId, params);
    }

    private void reportStart(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("result", String.valueOf(predictResult));
        params.put("url", clickUrl);
        params.put("receive_t2_onclick", String.valueOf(receiveT2OnClick));
        StatAgent.onEvent("search_perf", eventId, params);
    }

    private void reportError(String eventId, String errorMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", errorMsg);
        StatAgent.onEvent("search_perf", eventId, params);
    }

    private void reportSuccess(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "true");
        StatAgent.onEvent("search_perf", eventId, params);
    }

    /**
     * The URL is fixed here, before the background task starts, and each call sends one more
     * request.
     */
    public void notify$() {
        final String url = appendParams(getNotifyUrl());
        ThreadManager.execute(() -> doNotify(url));
    }

    public PageJumpPredictNotifier setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public PageJumpPredictNotifier setReceiveT2OnClick(boolean receiveT2OnClick) {
        this.receiveT2OnClick = receiveT2OnClick;
        return this;
    }

    public PageJumpPredictNotifier setHid(String hid) {
        this.hid = hid;
        return this;
    }

    public PageJumpPredictNotifier setPredictId(String predictId) {
        this.predictId = predictId;
        return this;
    }

    public PageJumpPredictNotifier setQuery(String query) {
        this.query = query;
        return this;
    }

    public PageJumpPredictNotifier setPredictResult(int result) {
        this.predictResult = result;
        return this;
    }
}

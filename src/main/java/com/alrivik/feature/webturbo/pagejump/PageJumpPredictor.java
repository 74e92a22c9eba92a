/*
 * Asks a prediction endpoint which URLs may follow a search query and delivers the parsed answer
 * to a callback on the UI thread. predict builds the request URL on the calling thread and runs
 * doPredict on a ThreadManager worker, which logs the query, sends a GET, parses the JSON into a
 * PageJumpPredictResult and posts it back. Statistics for the query, the response time and bucket,
 * success or failure, and errors go to StatAgent under search_perf. The instance keeps a single
 * callback, which each predict call replaces.
 */
package com.alrivik.feature.webturbo.pagejump;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.webturbo.config.ServerEnv;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class PageJumpPredictor implements IPageJumpPredictor {
    private static final String TAG = "PageJumpTurbo";
    /**
     * Appended as given to the predict path, and the whole URL is expanded later by
     * UcParamExpandUtil.expandUcParams.
     */
    private static final String UC_PARAM_SUFFIX = "&uc_param_str=ntfrvedsutdnsv";

    private static final String STAT_PREDICT = "page_jump_predict";
    private static final String STAT_PREDICT_ERROR = "page_jump_predict_error";
    private static final String STAT_PREDICT_STATE = "page_jump_predict_state";
    private static final String STAT_PREDICT_RESPONSE = "page_jump_predict_response";

    /**
     * The path already holds a query string, so predict appends every parameter with a leading
     * ampersand.
     */
    private static final String PREDICT_PATH =
        "/api/urlPredict?type=url_predict" + UC_PARAM_SUFFIX;

    /**
     * Shared by all requests and read on the UI thread when a result arrives, so a request still
     * in flight reports to whatever callback the latest predict call set.
     */
    private IResultCallback callback;

    /**
     * Encodes as UTF-8 form data, and if encoding throws, the value is returned as given.
     */
    private String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private String buildPredictUrl() {
        return ServerEnv.getHost() + PREDICT_PATH;
    }

    private String getPredictUrl() {
        // Reads the page_jump_predictor_url CD parameter and passes the host-based URL as its
        // default.
        return CDParamsService.getInstance().getStringParam("page_jump_predictor_url", buildPredictUrl());
    }

    /**
     * Runs on the worker thread and sends the query statistic before the network request.
     */
    private void doPredict(String query, String predictId, StringBuffer url) {
        reportQuery(query, predictId);
        sendRequest(query, url.toString());
    }

    /**
     * If anything throws before the UI post, including the request itself, the callback is not
     * invoked and only the error event is sent. A null result from parseResponse is still
     * delivered, so callbacks must accept null.
     */
    private void sendRequest(String query, String url) {
        try {
            String trueUrl = UcParamExpandUtil.expandUcParams(url);
            // 发起网络请求
            long startRequest = System.currentTimeMillis();
            PageJumpPredictResult result = null;
            // debug messages are built but not printed
            new StringBuilder().append("start request:").append(trueUrl);
            new StringBuilder().append("get response：").append(System.currentTimeMillis() - startRequest)
                    .append("ms");
            HttpResponse response = Http.get(trueUrl).execute();
            // parseResponse catches its own failures, a null response among them, and returns null
            // instead of throwing.
            result = parseResponse(response, startRequest);
            if (response == null || result == null) {
                reportFailure(STAT_PREDICT_STATE);
            } else {
                reportSuccess(STAT_PREDICT_STATE, result);
            }
            // Copied into a variable assigned once because result is reassigned, and the anonymous
            // Runnable can capture only effectively final locals.
            PageJumpPredictResult finalResult = result;
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(finalResult);
                    }
                }
            });
        } catch (Throwable e) {
            reportError(STAT_PREDICT_ERROR, e.getMessage());
        }
    }

    private void reportFailure(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "false");
        StatAgent.onEvent("search_perf", eventId, params);
    }

    private void reportQuery(String query, String predictId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("predict_id", predictId);
        StatAgent.onEvent("search_perf", STAT_PREDICT, params);
    }

    private void reportResponse(long cost, PageJumpPredictResult result, JSONObject bucket) {
        HashMap<String, String> params = new HashMap<>();
        String bucketStr = result != null ? result.bucket : "none";
        params.put("time", String.valueOf(cost));
        params.put("bucket", bucketStr);
        if (bucketStr == null) {
            params.put("bucket_log", "bucket null:" + bucket + "|");
        } else if (TextUtils.isEmpty(bucketStr)) {
            params.put("bucket_log", "bucket empty:" + bucket + "|");
        }
        StatAgent.onEvent("search_perf", STAT_PREDICT_RESPONSE, params);
    }

    private void reportError(String eventId, String errorMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", errorMsg);
        StatAgent.onEvent("search_perf", eventId, params);
    }

    private void reportSuccess(String eventId, PageJumpPredictResult result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("success", "true");
        params.put("size", String.valueOf(result.preRenders.size()));
        StatAgent.onEvent("search_perf", eventId, params);
    }

    /**
     * Public, and it logs the response statistic on every call; it returns null when the body
     * cannot be read or has no data object. For example,
     * {"data":{"url_predict":[{"predict":"p","url":"u"}],"bucket":{"quark_prediction":"b"}}}
     * yields one PreRender with predict p and url u, and bucket b.
     */
    public PageJumpPredictResult parseResponse(HttpResponse response, long startRequest) {
        PageJumpPredictResult result = null;
        // Declared outside the try so reportResponse can include the raw bucket object in its log.
        JSONObject bucket = null;
        try {
            long startParser = System.currentTimeMillis();
            PageJumpPredictResult parsed = new PageJumpPredictResult();
            // Reads the whole body, and the time up to finishWatched measures this read.
            String content = response.string();
            long finishWatched = System.currentTimeMillis();
            // A missing data object makes the next call throw, and the catch turns that into a
            // null result.
            JSONObject data = JSON.parseObject(content).getJSONObject("data");
            JSONArray udata = data.getJSONArray("url_predict");
            // A missing url_predict array leaves the list empty rather than failing.
            if (udata != null) {
                for (int i = 0; i < udata.size(); i++) {
                    JSONObject UData = udata.getJSONObject(i);
                    PageJumpPredictResult.PreRender preRender = new PageJumpPredictResult.PreRender();
                    preRender.predict = UData.getString("predict");
                    preRender.url = UData.getString("url");
                    parsed.preRenders.add(preRender);
                }
            }
            bucket = data.getJSONObject("bucket");
            // Without a bucket object the default "000" stays, but if the object lacks
            // quark_prediction, bucket becomes null and reportResponse logs it as bucket null.
            if (bucket != null) {
                parsed.bucket = bucket.getString("quark_prediction");
            }
            long endParse = System.currentTimeMillis();
            new StringBuilder().append("receive time:").append(finishWatched - startParser)
                    .append(" parse time:").append(endParse - startParser);
            // only a fully parsed result is returned
            result = parsed;
        } catch (Throwable ignore) {
        }
        // Measured from startRequest, which is taken before the network call in sendRequest, so it
        // covers network and parse time together.
        long consumeTime = System.currentTimeMillis() - startRequest;
        if (result != null) {
            result.consumeTime = consumeTime;
            new StringBuilder().append("onResponse consume: ").append(consumeTime).append("ms");
        }
        // bucket reports none when result is null, and bucket_log is added only when a parsed
        // bucket is null or empty.
        reportResponse(consumeTime, result, bucket);
        return result;
    }

    @Override
    public void predict(String predictId, String query, String hid, IResultCallback callback) {
        // Replaces the callback for any request still pending.
        this.callback = callback;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getPredictUrl());
        stringBuffer.append("&q=");
        stringBuffer.append(urlEncode(query));
        stringBuffer.append("&predict_id=");
        stringBuffer.append(predictId);
        // hid is sent only when non-empty, while predictId is always appended unencoded.
        if (!TextUtils.isEmpty(hid)) {
            stringBuffer.append("&hid=");
            stringBuffer.append(hid);
        }
        // The buffer is turned into a string on the worker, and nothing changes it after this
        // point.
        ThreadManager.execute(() -> doPredict(query, predictId, stringBuffer));
    }
}

/*
 * Builds a prediction request for a search query, sends it asynchronously, and turns the JSON
 * reply into a SearchPredictResult holding prerender entries and experiment bucket names. predict
 * assembles the URL and stores the caller's callback, sendRequest enqueues the HTTP call, and the
 * response handler runs parseResponse before passing the result, or null on failure, to the stored
 * callback. Two stat events are sent: one when a request is issued and one for each parsed
 * response, with its timing and bucket data.
 */
package com.alrivik.feature.webturbo.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.webview.export.CookieManager;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.webturbo.config.ServerEnv;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.webcore.WebCoreManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class SearchSearchPredictor implements ISearchPredictor {
    private static final String SCENE = "searchturbo";
    private static final String PREDICT_PATH = "/api/predict?";

    /**
     * Shared by every request made through this instance: each predict call replaces it, so a late
     * response is delivered to whichever callback was set most recently.
     */
    private IResultCallback callback;
    private static final String UC_PARAM_SUFFIX = "&uc_param_str=ntfrvedsutdnsv";

    /**
     * If encoding throws, the raw query is returned unchanged; a space becomes "+" under
     * URLEncoder, so "a b" turns into "a+b".
     */
    private String encodeQuery(String query) {
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            // ignore
        }
        return query;
    }

    private String getPredictBaseUrl() {
        return ServerEnv.getHost() + PREDICT_PATH;
    }

    /**
     * The server-host default URL ends in "?", and the configured "smpredict_url" value, if any,
     * is passed with PREDICT_PATH to rebuildSearchUrl, so predict can append parameters directly.
     */
    private String getPredictUrl() {
        return ConfigManager.rebuildSearchUrl(CMSServiceUtil.getParamConfig("smpredict_url", getPredictBaseUrl()), PREDICT_PATH);
    }

    /**
     * A null URL from the response stays null instead of being given the extra search parameters.
     */
    private String expandParams(String url) {
        return url != null ? SearchExParamsManager.getInstance().appendExParams(url) : null;
    }

    private void sendRequest(final String query, String type, String url) {
        // Any exception while building or enqueuing is swallowed, and in that case the callback is
        // never invoked.
        try {
            String requestUrl = UcParamExpandUtil.expandUcParams(url);
            // Taken before enqueuing, so the time later reported by parseResponse covers the
            // network round trip plus parsing.
            final long start = System.currentTimeMillis();
            HttpRequest.Builder builder = new HttpRequest.Builder()
                    .url(requestUrl);
            // A non-empty type switches the request to a JSON POST whose body is the type string's
            // bytes; otherwise the builder's default method is used.
            if (!TextUtils.isEmpty(type)) {
                builder.contentType("application/json")
                        .upload(type.getBytes());
                builder.method("POST");
            }
            String cookie = "";
            // Cookies are read only once the web core is ready, and they are looked up for the
            // unexpanded URL.
            if(WebCoreManager.getInstance().isWebCoreReady()){
                cookie = CookieManager.getInstance().getCookie(url);
            }
            if (cookie != null) {
                builder.addHeader("Cookie", cookie);
            }
            // Both config switches must be on before the request is marked as a prerender fetch.
            if (ConfigManager.isSearchWebEnabled() && ConfigManager.isPredictPrerenderPrefetch()) {
                builder.addHeader("Purpose", "prerender");
                builder.addHeader("Sec-purpose", "prerender");
            }
            // Response and failure callbacks are posted to the main thread.
            builder.callbackHandler(new Handler(Looper.getMainLooper()));
            builder.callback(new HttpSimpleCallback() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    String responseStr = response.string();
                    SearchPredictResult result = parseResponse(responseStr, start);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpException exception) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
            builder.enqueue();
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 上报预渲染的请求数
     */
    private void reportPrerenderRequest(String query, String sid, String rid) {
        // Sent by predict right after sendRequest returns, so the event is logged even if
        // enqueuing failed.
        HashMap<String, String> args = new HashMap<>();
        args.put("query", query);
        args.put("searchId", sid);
        args.put("roundId", rid);
        args.put("ev_ct", "search_perf");
        StatAgent.onEvent(null, 19999, "prerenderpredict", null, null, null, args);
    }

    /**
     * 上报预渲染的响应结果
     */
    private void reportPredictResult(long consume, SearchPredictResult result, JSONObject bucket) {
        HashMap<String, String> args = new HashMap<>();
        // "none" marks a response that could not be parsed, kept apart from a null or empty
        // bucket, which get a bucket_log entry below.
        String bucketName = "none";
        String sgsBucket = "none";
        if (result != null) {
            bucketName = result.bucket;
        }
        if (result != null) {
            sgsBucket = result.sgsBucket;
        }
        args.put("time", String.valueOf(consume));
        args.put("bucket", bucketName);
        args.put("sgs_bucket", sgsBucket);
        if (bucketName == null) {
            args.put("bucket_log", "bucket null:" + bucket + "|");
        } else if (TextUtils.isEmpty(bucketName)) {
            args.put("bucket_log", "bucket empty:" + bucket + "|");
        }
        if (result != null && result.preRenderList != null) {
            args.put("size", String.valueOf(result.preRenderList.size()));
        } else {
            args.put("size", "0");
        }
        args.put("ev_ct", "search_perf");
        StatAgent.onEvent(null, 19999, "prerenderinterface", null, null, null, args);
    }

    /**
     * Any parse error, such as a missing "data" object, leaves the result null. A missing
     * "prerendering" array just leaves the list as it was, and a missing "bucket" leaves both
     * bucket fields unset.
     */
    public SearchPredictResult parseResponse(String responseStr, long start) {
        SearchPredictResult result = null;
        JSONObject bucket = null;
        try {
            SearchPredictResult parsed = new SearchPredictResult();
            JSONObject json = JSON.parseObject(responseStr);
            JSONObject data = json.getJSONObject("data");
            JSONArray preRenderSet = data.getJSONArray("prerendering");
            if (preRenderSet != null) {
                for (int i = 0; i < preRenderSet.size(); i++) {
                    JSONObject preRenderObj = preRenderSet.getJSONObject(i);
                    SearchPredictResult.PreRender preRender = new SearchPredictResult.PreRender();
                    preRender.query = preRenderObj.getString("query");
                    preRender.url = expandParams(preRenderObj.getString("url"));
                    preRender.hid = preRenderObj.getString("hid");
                    parsed.preRenderList.add(preRender);
                }
            }
            bucket = data.getJSONObject("bucket");
            if (bucket != null) {
                parsed.bucket = bucket.getString("quark_prediction");
                // A failure reading "sgs_predict" sets an empty string rather than discarding the
                // whole result.
                try {
                    parsed.sgsBucket = bucket.getString("sgs_predict");
                } catch (Exception e) {
                    parsed.sgsBucket = "";
                }
            }
            // only a fully parsed response is handed out
            result = parsed;
        } catch (Throwable e) {
            // ignore
        }

        long total = System.currentTimeMillis() - start;
        if (result != null) {
            result.consumeTime = total;
        }
        // The report is also sent for a null result, with size "0" and buckets "none".
        reportPredictResult(total, result, bucket);
        return result;
    }

    @Override
    public void predict(String sid, String rid, final String query, String type, final IResultCallback callback) {
        this.callback = callback;
        StringBuffer sb = new StringBuffer();
        sb.append(getPredictUrl());

        // With query "a b", sid S and rid R, the tail is "q=a+b&search_id=S&round_id=R" followed
        // by the optional type flag and UC_PARAM_SUFFIX; an empty query leaves out the "q=" part.
        if (!TextUtils.isEmpty(query)) {
            sb.append("q=");
            sb.append(encodeQuery(query));
            sb.append("&");
        }
        sb.append("search_id=");
        sb.append(sid);
        sb.append("&round_id=");
        sb.append(rid);

        // The URL always says "history" for any non-empty type; the actual type value only travels
        // in the POST body.
        if (!TextUtils.isEmpty(type)) {
            sb.append("&type=history");
        }
        sb.append(UC_PARAM_SUFFIX);
        sendRequest(query, type, sb.toString());
        reportPrerenderRequest(query, sid, rid);
    }
}

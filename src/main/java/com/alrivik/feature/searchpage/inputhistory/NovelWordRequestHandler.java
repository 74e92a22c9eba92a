/*
 * Looks up novel details for a batch of search-history words and hands back a map from query word
 * to NovelInfo on the main thread. requestNovelWords first seeds the map with info the items
 * already carry. If a request went out within the configured gap, or encoding fails, it returns
 * that seeded map with isUpdate false. Otherwise it sends a GET whose query_list parameter is a
 * URL-encoded JSON array, then merges every entry of data.book_metas that parses successfully. The
 * throttle timestamp is shared through the lazily created singleton and persisted in process-safe
 * preferences, so it outlives the process.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.net.URLUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.NovelInfo;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 小说联想关键词请求
 */
public class NovelWordRequestHandler {

    // 单例对象持有者
    private static final class InstanceHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call, so class initialization gives lazy, thread-safe construction.
         */
        private static NovelWordRequestHandler INSTANCE = new NovelWordRequestHandler();

        static NovelWordRequestHandler getInstance() {
            return INSTANCE;
        }
    }

    public static NovelWordRequestHandler getInstance() {
        return InstanceHolder.getInstance();
    }

    // cms，请求的url
    private static final String NOVEL_MATCH_CONFIG_KEY = "cms_search_novelmatch";
    // cms，默认的请求url
    private static final String DEFAULT_NOVEL_MATCH_URL = "https://hotsearch.example/api/hotSearch/get";
    // cms，请求间隔配置key
    private static final String REQUEST_GAP_CONFIG_KEY = "cms_search_history_match_request_gap";
    // cms，默认请求间隔
    private static final long DEFAULT_REQUEST_GAP_SECONDS = 600; // 10分钟
    // 上次请求时间的存储key
    private static final String LAST_REQUEST_TIME_KEY = "input_novel_last_request_time";

    /**
     * Start time in epoch milliseconds of the most recent request, with 0 meaning none yet;
     * setLastRequestTime keeps it mirrored in preferences.
     */
    private long lastRequestTime;

    private NovelWordRequestHandler() {
        // A missing stored value gives 0, so the first request after a fresh install is not
        // throttled.
        lastRequestTime = ProcessSafeSPUtil.getLong(LAST_REQUEST_TIME_KEY, 0L);
    }

    private long getLastRequestTime() {
        // 上次请求时间晚于当前时间时重置
        if (lastRequestTime > System.currentTimeMillis()) {
            // A stored time in the future (for example after the device clock moved back) would
            // block every request until the clock caught up; resetting to 0 also persists the 0.
            this.setLastRequestTime(0L);
        }
        return lastRequestTime;
    }

    private long getRequestGapSeconds() {
        // The config value is in seconds. An empty or non-numeric value falls back to 600, while
        // zero is accepted as-is and disables throttling.
        String configStr = CMSService.getInstance().getParamConfig(REQUEST_GAP_CONFIG_KEY, "");
        if (TextUtils.isEmpty(configStr)) {
            return DEFAULT_REQUEST_GAP_SECONDS;
        }
        try {
            return Long.parseLong(configStr);
        } catch (Exception ignore) {}
        return DEFAULT_REQUEST_GAP_SECONDS;
    }

    private String getRequestUrl() {
        return CMSService.getInstance().getParamConfig(NOVEL_MATCH_CONFIG_KEY, DEFAULT_NOVEL_MATCH_URL);
    }

    private boolean isRequestTooFrequent() {
        // With the default gap of 600 s the limit is 600000 ms, so a request made 300000 ms ago
        // makes this true.
        return System.currentTimeMillis() - getLastRequestTime() < getRequestGapSeconds() * 1_000;
    }

    /**
     * 在主线程回调请求结果
     */
    private void deliverOnMainThread(OnNovelWorldRequestCallback callback,
                                     boolean isUpdate,
                                     HashMap<String, NovelInfo> novelInfoMap) {
        // HTTP callbacks may arrive on a worker thread, so results are posted to the UI thread
        // unless already on it.
        if (ThreadManager.isMainThread()) {
            callback.onResult(isUpdate, novelInfoMap);
        } else {
            ThreadManager.runOnUiThread(() -> callback.onResult(isUpdate, novelInfoMap));
        }
    }

    private void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
        ProcessSafeSPUtil.setLong(LAST_REQUEST_TIME_KEY, this.lastRequestTime);
    }

    /**
     * 请求关键词
     */
    public void requestNovelWords(List<InputHistoryItem> hotWordList, OnNovelWorldRequestCallback requestCallback) {
        // A null callback or an empty list returns without ever invoking the callback.
        if (requestCallback == null) {
            InputHistoryLogcat.log("requestNovelWord: requestCallback is null");
            return;
        }
        if (hotWordList == null || hotWordList.isEmpty()) {
            InputHistoryLogcat.log("requestNovelWord: hotWordList is empty");
            return;
        }
        // 已匹配的小说信息，key 为查询词
        final HashMap<String, NovelInfo> novelInfoMap = new HashMap<>();

        // 封装query字段
        String queryString;
        JSONArray queryArray = new JSONArray();
        // Every item is queried, even ones that already carry novel info, so the server can
        // refresh them.
        for (InputHistoryItem item : hotWordList) {
            JSONObject queryObject = new JSONObject();
            queryObject.put("query", item.getContent());
            queryArray.add(queryObject);
            // 如果已经匹配到小说信息，则缓存下来
            if (item.hasNovelInfo()) {
                novelInfoMap.put(item.getContent(), item.getNovelInfo());
            }
        }

        // 请求时间控制
        if (isRequestTooFrequent()) {
            InputHistoryLogcat.log("requestNovelWord: request frequent");
            deliverOnMainThread(requestCallback, false, novelInfoMap);
            return;
        }

        try {
            String queryParamContent = queryArray.toString();
            InputHistoryLogcat.log("requestNovelWord: request queryArg is " + queryParamContent);
            // The JSON array becomes a single query-parameter value, so it must be URL-encoded as
            // UTF-8 first.
            queryString = URLEncoder.encode(queryParamContent, "utf-8");
        } catch (Exception e) {
            InputHistoryLogcat.log("requestNovelWord: encode request url exception -> " + e.getMessage());
            deliverOnMainThread(requestCallback, false, novelInfoMap);
            return;
        }
        String url = URLUtil.addParamsToUrl(getRequestUrl(), "query_list", queryString);
        InputHistoryLogcat.log("requestNovelWord: start request " + url);
        // Asynchronous: the method returns before either callback below runs.
        Http.get(url)
            .method("GET")
            .callback(new HttpSimpleCallback() {
                @Override
                public void onFailure(HttpRequest request, HttpException e) {
                    InputHistoryLogcat.log("requestNovelWord: request fail -> " + (e == null ? "" : e.getMessage()));
                    deliverOnMainThread(requestCallback, false, novelInfoMap);
                }

                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    int statusCode = response.statusCode();
                    if (statusCode != 200) {
                        InputHistoryLogcat.log("requestNovelWord: request fail -> statusCode = " + statusCode);
                        deliverOnMainThread(requestCallback, false, novelInfoMap);
                        return;
                    }
                    if (response.responseBody() == null) {
                        InputHistoryLogcat.log("requestNovelWord: request fail -> responseBody is null");
                        deliverOnMainThread(requestCallback, false, novelInfoMap);
                        return;
                    }
                    try {
                        String responseBodyString = response.string();
                        JSONObject jsonObject = JSON.parseObject(responseBodyString);
                        // Expects {"data":{"book_metas":[{"query":...}]}}. A missing object or
                        // array throws, and the catch below reports false.
                        JSONArray matchList = jsonObject.getJSONObject("data")
                                              .getJSONArray("book_metas");
                        boolean isUpdate = false;
                        // 遍历json，将数据取出
                        for (int i = 0; i < matchList.size(); i++) {
                            JSONObject object = matchList.getJSONObject(i);
                            if (object.isEmpty()) {
                                continue;
                            }
                            String keyword = object.getString("query");
                            // Entries without a query word cannot be keyed and are skipped.
                            if (TextUtils.isEmpty(keyword)) {
                                continue;
                            }
                            NovelInfo novelInfo = new NovelInfo();
                            String objectString = object.toJSONString();
                            boolean result = novelInfo.parseFrom(objectString);
                            // Only entries NovelInfo accepts overwrite the seeded entry for that
                            // word and mark the result as updated.
                            if (result) {
                                novelInfoMap.put(keyword, novelInfo);
                                isUpdate = true;
                                InputHistoryLogcat.log("requestNovelWord: request success, novel word info = " + objectString);
                            }
                        }
                        InputHistoryLogcat.log("requestNovelWord: request end, isUpdate = " + isUpdate);
                        deliverOnMainThread(requestCallback, isUpdate, novelInfoMap);
                    } catch (Exception e) {
                        InputHistoryLogcat.log("requestNovelWord: request fail -> " + e.getMessage());
                        deliverOnMainThread(requestCallback, false, novelInfoMap);
                    }
                }
            }).enqueue();
        // Recorded as soon as the request is queued, not on success, so a failed request still
        // starts the throttle gap.
        setLastRequestTime(System.currentTimeMillis());
    }

    interface OnNovelWorldRequestCallback {
        /**
         * isUpdateTransientHolder is true only when at least one server entry was parsed into the
         * map.
         */
        void onResult(boolean isUpdateTransientHolder, HashMap<String, NovelInfo> novelWordMap);
    }
}

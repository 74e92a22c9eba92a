/*
 * Fetches a search query for an item id over HTTP and returns it on the main thread.
 * fetchSearchQuery moves the work to a background thread, and requestSearchQuery builds the URL
 * and enqueues a GET. The response handler reads data.title, and every outcome goes through
 * dispatchResult, so the callback gets either the title or null on the main thread. Static fields
 * record when the request started and when the response arrived, for duration reporting.
 */
package com.alrivik.feature.airship.router.page;

import android.webkit.ValueCallback;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.airship.AirShipStat;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONObject;

public class RouterHelper {

    private static final String searchQueryUrlBase = "https://vt.appsite.example/blm/doc-api-250/getSearchQueryByItemId?&uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmiccgi&itemid=";
    /**
     * These fields are static, so each new request resets the timings for all callbacks.
     */
    private static long requestStartTime = 0;
    private static long responseTime = 0;

    static void setResponseTime(long time) {
        responseTime = time;
    }

    /**
     * Uses the CMS config value when one is set, otherwise the built-in URL. Both are expected to
     * end with itemid= so the id can be appended directly.
     */
    private static String getSearchQueryUrl() {
        return CMSServiceUtil.getConfigValue("cms_get_daily_title_request_url_config", searchQueryUrlBase);
    }

    public static void fetchSearchQuery(String itemId, ValueCallback<String> callback) {
        ThreadManager.runInBackground(() -> requestSearchQuery(itemId, callback));
    }

    private static void requestSearchQuery(String itemId, ValueCallback callback) {
        AirShipStat.reportDailyTitleStart();
        requestStartTime = System.currentTimeMillis();
        // Reset so that a request without a successful response reports zero durations instead of
        // a previous request's times.
        responseTime = 0;
        String searchQueryUrl = UcParamExpandUtil.expandUcParams(getSearchQueryUrl() + itemId);
        Http.get(searchQueryUrl).callback(new HttpSimpleCallback() {
            @Override
            public void onResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
                // Only a successful response with a body sets responseTime. Every other path,
                // including JSON parse errors, delivers null.
                if (httpResponse.isSuccessful() && httpResponse.responseBody() != null) {
                    setResponseTime(System.currentTimeMillis());
                    try {
                        String responseStr = httpResponse.responseBody().dataString();
                        if (StringUtils.isNotEmpty(responseStr)) {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            JSONObject dataObj = jsonObj.optJSONObject("data");
                            if (dataObj != null) {
                                //将结果回调到上层
                                String title = dataObj.optString("title");
                                dispatchResult(callback, title);
                            } else {
                                dispatchResult(callback, null);
                            }
                        } else {
                            dispatchResult(callback, null);
                        }
                    } catch (Exception ignored) {
                        dispatchResult(callback, null);
                    }
                } else {
                    dispatchResult(callback, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpException e) {
                new StringBuilder().append("onFailure = ").append(e.toString());
                dispatchResult(callback, null);
            }
        }).enqueue();
    }

    static void dispatchResult(ValueCallback callback, String result) {
        callbackOnMainThread(callback, result);
    }

    /**
     * Both durations stay 0 unless responseTime was set. For example, a start at 1000, a response
     * at 1300 and a callback at 1350 give a request time of 300 and a render time of 50. The stat
     * is reported after the callback runs, and nothing happens when callback is null.
     */
    private static void callbackOnMainThread(ValueCallback<String> callback, String result) {
        ThreadManager.postToMainThread(() -> {
            long apiRequestTime = 0;
            long responseToRenderTime = 0;
            if (callback != null) {
                if (RouterHelper.responseTime > 0) {
                    responseToRenderTime = System.currentTimeMillis() - RouterHelper.responseTime;// 渲染耗时
                    apiRequestTime = RouterHelper.responseTime - RouterHelper.requestStartTime;// 请求耗时
                }
                callback.onReceiveValue(result);
                AirShipStat.reportDailyTitleError(StringUtils.isNotEmpty(result), apiRequestTime, responseToRenderTime);
            }
        });
    }
}

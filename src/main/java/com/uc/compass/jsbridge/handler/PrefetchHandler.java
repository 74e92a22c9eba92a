/*
 * fetch stamps the item's start time and then takes one of three paths. Gateway items go to the
 * host's mtop service on the calling thread. Http(s) items are registered and then fetched on a
 * TaskRunner task. Anything else fails at once without being registered. Both fetching paths fill
 * the item's t0 and t1 timings and its outcome before answer reports it.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.cache.CommonCache;
import com.uc.compass.export.module.IMTopService;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.preheat.DataPrefetch;
import com.uc.compass.preheat.DataPrefetchManager;
import com.uc.compass.service.ModuleServices;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches a prefetch item (a page's dataPrefetch.fetch, or its bundle's templates): the item is kept
 * in DataPrefetchManager under its page, then a data item's url is requested (its method, headers and
 * data) and its body kept in the item; a gateway item is set up in CommonCache and asked of the host's
 * mtop service. The callback, if any, hears the item once it is answered.
 */
public class PrefetchHandler {
    /**
     * A single client shared by every data fetch, so its connections are reused across prefetches.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void fetch(DataPrefetch.PrefetchItem item, IDataCallback<Object> callback) {
        // t is when the fetch was asked for. For data items, t0 is set later on the task thread,
        // so t0 minus t includes the time spent waiting in the task queue.
        item.t = System.currentTimeMillis();
        if (item.isMTopType()) {
            fetchMTop(item, callback);
        } else if (HttpUtil.isHttpScheme(item.url)) {
            // The item is registered before the task is posted, so DataPrefetchManager already
            // holds it while its request is still in flight.
            DataPrefetchManager.getInstance().addPrefetchResource(item);
            TaskRunner.postTask(() -> fetchData(item, callback));
        } else if (callback != null) {
            callback.onFail("invalid url: " + item.url);
        }
    }

    private static void fetchData(DataPrefetch.PrefetchItem item, IDataCallback<Object> callback) {
        Request.Builder request = new Request.Builder().url(item.url);
        if (item.headers != null) {
            for (Map.Entry<String, String> header : item.headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // A null or empty method means GET; any other is upper-cased, so "post" becomes "POST".
        String method = TextUtils.isEmpty(item.method) ? "GET" : item.method.toUpperCase();
        // OkHttp rejects a body on GET and HEAD and requires one for POST-like methods. Those get
        // item.data as JSON, or an empty JSON-typed body when there is no data.
        RequestBody body = "GET".equals(method) || "HEAD".equals(method) ? null
                : RequestBody.create(item.data != null ? item.data.toJSONString() : "", MediaType.parse("application/json"));
        request.method(method, body);
        item.t0 = System.currentTimeMillis();
        // execute blocks, which is why this runs on a task. try-with-resources closes the response
        // in every outcome.
        try (Response response = sClient.newCall(request.build()).execute()) {
            // The body is kept even for a failed status, so an error page's text stays in the
            // item.
            item.response = response.body() != null ? response.body().string() : null;
            item.success = response.isSuccessful();
            // A 404, for example, leaves msg as "http 404".
            item.msg = item.success ? null : "http " + response.code();
        } catch (IOException | RuntimeException e) {
            // success is not set here; msg takes the exception's message, or "null" when it has
            // none.
            item.msg = String.valueOf(e.getMessage());
        }
        // t1 is stamped whatever the outcome, just before the callback is answered.
        item.t1 = System.currentTimeMillis();
        answer(item, callback);
    }

    private static void fetchMTop(DataPrefetch.PrefetchItem item, IDataCallback<Object> callback) {
        // Null when the host has given no mtop service.
        IMTopService service = ModuleServices.get(IMTopService.class);
        Map<String, Object> request = new HashMap<>();
        // The request is a new map holding item.data's entries, so the item's own data map is not
        // the one handed on.
        if (item.data != null) {
            request.putAll(item.data);
        }
        // When there is no service, CommonCache is never asked. A false from setup is reported as
        // "already prefetched". In both cases the item is not registered.
        if (service == null || !CommonCache.getInstance().onPreHeatMTopRequestSetup(request, item)) {
            item.msg = service == null ? "mtop service not found." : "already prefetched";
            if (callback != null) {
                callback.onFail(item.msg);
            }
            return;
        }
        // Registered only after CommonCache has accepted the setup.
        DataPrefetchManager.getInstance().addPrefetchResource(item);
        item.t0 = System.currentTimeMillis();
        service.requestMTop(request, new IDataCallback<IMTopService.Response>() {
            @Override
            public void onSuccess(IMTopService.Response response) {
                item.t1 = System.currentTimeMillis();
                item.success = true;
                // The cache gets the service's raw response under the item's key, or null when the
                // response itself is null.
                CommonCache.getInstance().onPreHeadMTopRequestReceive(item.getKey(), response != null ? response.response : null);
                answer(item, callback);
            }

            @Override
            public void onFail(String message) {
                item.t1 = System.currentTimeMillis();
                item.msg = message;
                // On failure the cache's entry for this key is dropped.
                CommonCache.getInstance().removePreHeatMTop(item.getKey());
                answer(item, callback);
            }
        });
    }

    private static void answer(DataPrefetch.PrefetchItem item, IDataCallback<Object> callback) {
        // With no callback, the item is still updated in place; nothing is reported.
        if (callback == null) {
            return;
        }
        if (item.success) {
            // A success answers {url: item key, data: item.response}.
            JSONObject result = new JSONObject();
            result.put("url", item.getKey());
            result.put("data", item.response);
            callback.onSuccess(result);
        } else {
            callback.onFail(item.msg);
        }
    }
}

package com.alrivik.feature.webwindow.util;

import android.text.TextUtils;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.feature.webwindow.UrlLoadParam;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a page ahead of its opening, with the given headers, so that its connection is made
 * (and, for a deep prefetch, its HTML read through) before the window asks for it.
 */
public class PrefetchHelper {
    private static final OkHttpClient CLIENT = OkHttpProvider.getDefaultClient();

    /**
     * The key a prefetched page is kept under: its address without the fragment (and, for a
     * search page, without the parameters that change between two loads of the same search).
     */
    public static String getCacheKey(String url, boolean ignoreVolatileParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String key = hash >= 0 ? url.substring(0, hash) : url;
        if (ignoreVolatileParams) {
            key = com.ucweb.common.util.network.URLUtil.removeParam(key, "t");
        }
        return key;
    }

    /** Prefetches what the param asks for (a deep prefetch reads the HTML through); its SDK callback, if any, hears how it went. */
    public static void prefetch(PrefetchParam param) {
        if (param == null) {
            return;
        }
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        if (param.getHeaders() != null) {
            headers.putAll(param.getHeaders());
        }
        if (!TextUtils.isEmpty(param.getUserAgent())) {
            headers.put("User-Agent", param.getUserAgent());
        }
        if (param.getHttpCallback() != null) {
            prefetchWithCallback(param.getUrl(), headers, param.getHttpCallback());
            return;
        }
        prefetch(param.getUrl(), param.isDeepPrefetch(), headers, true);
    }

    /**
     * A query whose prediction need not wait for more typing: it ends with a space or a
     * punctuation mark (the user finished a word).
     */
    public static boolean isNoDelayQuery(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char last = text.charAt(text.length() - 1);
        return Character.isWhitespace(last) || "，。？！,.?!".indexOf(last) >= 0;
    }

    /** Prefetches the url; cacheHtml reads its HTML through too. */
    public static void prefetch(String url, boolean cacheHtml, Map<String, String> headers, boolean mainFrame) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (cacheHtml && response.isSuccessful() && response.body() != null) {
                        response.body().string();
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Makes the param a prefetch of a search's page: where it came from, its words and its entrance. */
    public static void setupPrefetch(UrlLoadParam param, int loadFrom, String query, int entrance) {
        param.loadFrom = loadFrom;
        param.query = query;
        param.putExtParam("entrance", String.valueOf(entrance));
    }

    /** Prefetches the param's address (with its added parameters); a param without one is left. */
    public static void prefetch(UrlLoadParam param) {
        if (param != null) {
            prefetch(param.buildUrl(), false, null, true);
        }
    }

    /** Sends the prefetch through the network SDK: the callback hears the response (read whole) or the failure. */
    private static void prefetchWithCallback(String url, Map<String, String> headers, com.uc.base.net.unet.HttpCallback callback) {
        com.uc.base.net.unet.HttpRequest.Builder builder = com.uc.base.net.unet.quick.Http.get(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.enqueue(new com.uc.base.net.unet.HttpSimpleCallback() {
            @Override
            public void onResponse(com.uc.base.net.unet.HttpRequest request, com.uc.base.net.unet.HttpResponse response) {
                callback.onResponseStart(request, response);
                callback.onBodyReceived(request, response);
            }

            @Override
            public void onFailure(com.uc.base.net.unet.HttpRequest request, com.uc.base.net.unet.HttpException e) {
                callback.onFailure(request, e);
            }
        });
    }
}

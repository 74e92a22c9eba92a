package com.alrivik.feature.webwindow.util;

import android.text.TextUtils;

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
    private static final OkHttpClient CLIENT = new OkHttpClient();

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
}

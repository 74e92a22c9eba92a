/*
 * Answers, for each http or https resource of a page, a JSON entry with its content length,
 * measuring it by a HEAD request the first time it is asked for under a web view id and reusing
 * that entry afterwards. Results come back in the order of the input list, and null or non-http
 * entries are left out. Entries stay until remove is called for that web view id.
 */
package com.alrivik.feature.searchweb.window.sgi.monitor;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content lengths of a result page's resources, kept by web view id: a resource asked for the
 * first time is measured with a HEAD request (http and https only) and kept until its window goes.
 * Each answer is {"contentLength": bytes}, -1 where the server gives no length.
 */
public class ImageContentCache {
    /**
     * Applied to both the connect and the read, so one unreachable resource can hold the calling
     * thread for several seconds.
     */
    private static final int TIMEOUT_MS = 3000;
    /**
     * Outer key is the web view id, inner key the resource URL.
     */
    private static final Map<Integer, Map<String, JSONObject>> sCache = new HashMap<>();

    public static Map<String, JSONObject> getContentLengths(int webViewId, List<String> resources) {
        Map<String, JSONObject> result = new LinkedHashMap<>();
        for (String resource : resources) {
            if (resource == null || !(resource.startsWith("http://") || resource.startsWith("https://"))) {
                continue;
            }
            JSONObject cached;
            // The lock covers only the map access, never the network request, so two callers may
            // measure the same resource and the later result is kept.
            synchronized (sCache) {
                Map<String, JSONObject> known = sCache.get(webViewId);
                cached = known == null ? null : known.get(resource);
            }
            // Failed measurements are cached as -1 too, so they are not retried until the window's
            // entries are removed.
            if (cached == null) {
                cached = measure(resource);
                synchronized (sCache) {
                    Map<String, JSONObject> known = sCache.get(webViewId);
                    if (known == null) {
                        known = new HashMap<>();
                        sCache.put(webViewId, known);
                    }
                    known.put(resource, cached);
                }
            }
            result.put(resource, cached);
        }
        return result;
    }

    private static JSONObject measure(String resource) {
        // Stays -1 when the request throws; getContentLengthLong also gives -1 when the server
        // sends no length.
        long length = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resource).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            length = connection.getContentLengthLong();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("contentLength", length);
        } catch (Exception ignored) {
        }
        return entry;
    }

    /**
     * Drops every measured resource of that web view, so the next request measures again.
     */
    public static void remove(int webViewId) {
        synchronized (sCache) {
            sCache.remove(webViewId);
        }
    }
}

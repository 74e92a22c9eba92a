package com.uc.compass.base;

/**
 * Stand-in for the compass web container SDK's HTTP helper: the scheme check that the browser's
 * navigation calls, and a plain GET (over OkHttp) for the dev tools' manifests.
 */
public class HttpUtil {

    /** Whether the URL is an http or https address (the scheme in any case). */
    public static boolean isHttpScheme(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The body of a GET of the url, or null when it fails or answers other than 2xx. Blocks. */
    public static String httpGet(String url) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (java.io.IOException | IllegalArgumentException e) {
            return null;
        }
    }
}

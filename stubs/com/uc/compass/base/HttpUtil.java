package com.uc.compass.base;

/**
 * Stand-in for the compass web container SDK's HTTP helper: only the scheme check that the
 * browser's navigation calls.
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
}

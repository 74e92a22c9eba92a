package com.alrivik.feature.webwindow.injection;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The Bing Academic pages, whose header the web windows hide: reloading such a page would show its
 * header again, so its reload is skipped.
 */
public class BingAcademicHeaderBlocker {
    public static boolean shouldSkipReload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        return host != null && (host.equals("bing.com") || host.endsWith(".bing.com"))
                && path != null && path.startsWith("/academic");
    }
}

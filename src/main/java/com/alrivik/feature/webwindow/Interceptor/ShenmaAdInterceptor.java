package com.alrivik.feature.webwindow.Interceptor;

import android.content.Context;

/**
 * The search results' ad links: not handled here, the page follows them itself.
 */
public class ShenmaAdInterceptor {
    private static final ShenmaAdInterceptor sInstance = new ShenmaAdInterceptor();

    public static ShenmaAdInterceptor getInstance() {
        return sInstance;
    }

    public boolean intercept(Context context, Object webView, String url) {
        return false;
    }
}

package com.alrivik.feature.webwindow.Interceptor;

import android.content.Context;

/**
 * The search results' super card links: not handled here, the page follows them itself.
 */
public class SuperCardInterceptor {
    private static final SuperCardInterceptor sInstance = new SuperCardInterceptor();

    public static SuperCardInterceptor getInstance() {
        return sInstance;
    }

    public boolean intercept(Context context, Object webView, String url) {
        return false;
    }
}

package com.alrivik.feature.webwindow.websave;

import com.ucweb.common.util.network.URLUtil;

/** The pages that can be saved: web pages (http and https), not the app's own pages. */
public class WebSavePageUrlFilter {
    public static boolean isSupported(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}

/*
 * Decides whether a URL counts as a preload target: it must be non-empty and start with "http" (so
 * https also passes), and then match the search base URL, match the warm-up URL, or have
 * NOVEL_TRANSCODE_HOST as its host.
 */
package com.alrivik.feature.webwindow;

import android.text.TextUtils;

import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.ucweb.common.util.network.URLUtil;

public class WebPreLoadConst {

    public static final String NOVEL_TRANSCODE_HOST = "webreader.vctranscode-ac48db18.com";

    public static boolean isPreloadUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // An exact string comparison, so a URL that differs only by a query or a trailing
            // slash does not match.
            if (TextUtils.equals(ConfigManager.getSearchBaseUrl(),url)) {
                return true;
            }
            if (TextUtils.equals(url,WebViewWarmUpManager.getWarmUpUrl())) {
                return true;
            }
            if (TextUtils.equals(NOVEL_TRANSCODE_HOST, URLUtil.getHost(url))) {
                return true;
            }
        }
        return false;
    }
}

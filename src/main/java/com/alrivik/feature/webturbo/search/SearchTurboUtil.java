package com.alrivik.feature.webturbo.search;

/**
 * The search turbo's claim on a URL a page navigates to: the pre-rendered results are taken by the search window's own pre-render, so no URL is claimed here.
 */
public class SearchTurboUtil {
    public static boolean handleUrl(String url) {
        return false;
    }

    /** A pre-rendered search page's address (its pre-render mark, predict=1); the web video container reloads it fresh. */
    public static boolean isPreloadUrl(String url) {
        return url != null && "1".equals(com.ucweb.common.util.network.URLUtil.getParamValue(url, "predict"));
    }

    /** The address to load again in place of a pre-loaded page: the same, without its pre-render mark (predict). */
    public static String getReloadUrl(String url) {
        return com.ucweb.common.util.network.URLUtil.removeParam(url, "predict");
    }
}

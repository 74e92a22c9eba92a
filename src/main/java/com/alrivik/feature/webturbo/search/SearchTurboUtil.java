package com.alrivik.feature.webturbo.search;

/**
 * The search turbo's claim on a URL a page navigates to: the pre-rendered results are taken by the search window's own pre-render, so no URL is claimed here.
 */
public class SearchTurboUtil {
    public static boolean handleUrl(String url) {
        return false;
    }
}

/*
 * Five static aliases, each passing the URL and key unchanged to URLUtil.getParamValue, so all of
 * them return the same value for the same arguments.
 */
package com.alrivik.util;

import com.ucweb.common.util.network.URLUtil;

/** A URL's query parameter, decoded, under the names that the browser's callers use. */
public class QuarkUrlUtil {
    /**
     * Nothing is checked here: a null url or key, or a missing parameter, gets whatever
     * URLUtil.getParamValue returns for it.
     */
    public static String getParamFromUrl(String url, String key) {
        return URLUtil.getParamValue(url, key);
    }

    public static String getParamValue(String url, String key) {
        return URLUtil.getParamValue(url, key);
    }

    public static String getUrlParam(String url, String key) {
        return URLUtil.getParamValue(url, key);
    }

    public static String getQueryParameter(String url, String key) {
        return URLUtil.getParamValue(url, key);
    }

    public static String getParam(String url, String key) {
        return URLUtil.getParamValue(url, key);
    }
}

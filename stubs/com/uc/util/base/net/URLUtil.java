// Stand-in for the utility SDK's URL helpers (com.uc.util.base.net): the app's own
// com.ucweb.common.util.network.URLUtil, with the SDK's other names.
package com.uc.util.base.net;

public class URLUtil extends com.ucweb.common.util.network.URLUtil {
    public static String getFileNameFromUrl(String url) {
        return getFileName(url);
    }

    public static boolean hasParam(String url, String key) {
        return hasQueryParameter(url, key);
    }

    public static String replaceParamFromUrl(String url, String key, String value) {
        return replaceParam(url, key, value, false);
    }

    /** Adds {@code key=value} to the fragment (after '#'), as a query adds to the part before it. */
    public static String addHashParamsToUrl(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        if (hash < 0) {
            return url + "#" + key + "=" + value;
        }
        String fragment = url.substring(hash + 1);
        return url + (fragment.isEmpty() || fragment.endsWith("&") ? "" : "&") + key + "=" + value;
    }
}

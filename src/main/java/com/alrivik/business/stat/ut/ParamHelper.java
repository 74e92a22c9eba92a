package com.alrivik.business.stat.ut;

import com.alrivik.feature.readingcenter.net.UrlEncodeUtils;

/**
 * Statistics parameters: a value (an address) put into a hit URL-encoded, so that its own '&' and
 * '=' stay in it.
 */
public class ParamHelper {
    public static String encode(String value) {
        return UrlEncodeUtils.encode(value);
    }

    /** The host of a page address, as statistics report it ("" for none or an address without one). */
    public static String formatHost(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String host = android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}

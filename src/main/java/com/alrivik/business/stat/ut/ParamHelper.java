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
}

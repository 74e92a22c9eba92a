package com.alrivik.feature.readingcenter.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Query value encoding (UTF-8); a missing value encodes as empty. */
public class UrlEncodeUtils {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

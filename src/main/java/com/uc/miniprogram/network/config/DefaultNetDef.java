/*
 * Header values shared by the client factory and wrapper: a JSON content type, gzip accepted, and
 * a UTF-8 Accept-Charset header.
 */
package com.uc.miniprogram.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultNetDef {
    public static final String CONTENT_TYPE = "application/json";
    public static final String GZIP_ENCODING = "gzip";
    public static final String CHARSET_KEY = "Accept-Charset";
    public static final String CHARSET_VALUE = "UTF-8";

    static {
        ReportUtil.addClassCallTime(772798385);
    }
}

/*
 * Mutable holder for an HTTP request handed to the HTTP delegate. NormalDownloadTask sets only
 * url.
 */
package com.uc.ubox.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class UBoxRequest {
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    public String method;
    public String url;
    public byte[] body;
    public Map<String, String> paramMap;

    /**
     * Stays at 3000 ms unless the caller sets it.
     */
    public int timeoutMs = DEFAULT_TIMEOUT_MS;

    static {
        ReportUtil.addClassCallTime(1369366929);
    }
}

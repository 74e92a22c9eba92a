/*
 * Mutable holder for an HTTP result filled in by the HTTP delegate. The status is a string, and
 * originalData holds the raw bytes that the download manager unpacks.
 */
package com.uc.ubox.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class UBoxResponse {
    public String statusCode;
    public String data;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;
    public Map<String, Object> extandParams;

    static {
        ReportUtil.addClassCallTime(635178833);
    }
}

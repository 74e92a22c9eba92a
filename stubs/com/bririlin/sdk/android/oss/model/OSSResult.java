package com.bririlin.sdk.android.oss.model;

import java.util.Map;

/**
 * Stand-in for the object storage SDK's result of a request (the base of its results): the status
 * code, the request's id and the response's headers.
 */
public class OSSResult {
    private int statusCode;
    private String requestId;
    private Map<String, String> responseHeader;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }
}

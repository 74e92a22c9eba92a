/*
 * Copies unet's header arrays into this library's header types. One form fills an HttpResponse
 * from parallel name, value and raw-byte arrays. The other builds HttpHeaders from a flat array of
 * alternating names and values.
 */
package com.uc.base.net.unet.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpResponse;

/**
 * 把Unet的Http相关类型转换为标准的http相关类型
 */
public class UnetHttpHelper {

    static {
        ReportUtil.addClassCallTime(22249371);
    }

    public static void parseUnetHeaders(String[] responseHeaderNames, String[] responseHeaderValues,
                                        byte[][] responseHeaderRowBytes, HttpResponse response,
                                        boolean isResponse, boolean isHttps) {
        // Any null, empty or length-mismatched array returns early without touching the response,
        // so existing headers remain.
        if (responseHeaderNames == null || responseHeaderNames.length == 0
                || responseHeaderValues == null || responseHeaderValues.length == 0
                || responseHeaderRowBytes == null || responseHeaderRowBytes.length == 0
                || responseHeaderNames.length != responseHeaderValues.length
                || responseHeaderNames.length != responseHeaderRowBytes.length) {
            return;
        }

        // 先清空
        if (isResponse) {
            // isResponse true replaces the current headers, while false appends to them.
            response.headers().clear();
        }

        for (int i = 0; i < responseHeaderNames.length; ++i) {
            response.addHeader(responseHeaderNames[i], responseHeaderValues[i],
                    responseHeaderRowBytes[i], isHttps);
        }
    }

    public static HttpHeaders parseUnetHeaders(String[] httpHeaders, boolean isHttps) {
        if (httpHeaders == null || httpHeaders.length == 0) {
            // Returns the shared EMPTY instance rather than a new object.
            return HttpHeaders.EMPTY;
        }
        HttpHeaders headers = new HttpHeaders();
        // Steps through pairs, for example ["A","1","B","2"] gives A:1 and B:2 with no raw bytes;
        // the array is expected to have even length.
        for (int i = 0; i < httpHeaders.length; i += 2) {
            headers.add(httpHeaders[i], httpHeaders[i + 1], null, isHttps);
        }
        return headers;
    }
}

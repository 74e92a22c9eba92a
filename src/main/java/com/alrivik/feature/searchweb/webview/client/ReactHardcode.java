/*
 * Maps three fixed CDN script URLs to copies bundled in the app's assets, so a WebView request for
 * one of them can be answered locally. getResourceName tells whether a URL is one of the three, or
 * returns null. createLocalResponse opens the matching asset and wraps it as a JavaScript response
 * with status 200 and synthetic headers, and reportResourceStat records whether serving worked.
 * Matching uses exact string equality, so a URL with any difference, such as an added query
 * string, is not recognized.
 */
package com.alrivik.feature.searchweb.webview.client;

import com.uc.webview.export.WebResourceResponse;
import com.alrivik.business.stat.UtStatAgent;
import com.ucweb.common.util.ContextManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ReactHardcode {

    private static final String reactUrl = "https://cdn.sm.cn/static/23/04/25/3cde607913ae667784e86b8506c262e8.js";
    private static final String reactDomUrl = "https://cdn.sm.cn/static/23/04/25/e77c34b82e56c058c308b9f602b8b926.js";
    private static final String zeptoUrl = "https://cdn.sm.cn/static/zepto.js";

    private static final String jsMimeType = "application/javascript";
    private static final String charset = "utf-8";

    /**
     * Content-Length is taken as given; callers pass the stream's available() count. The
     * allow-origin header of * lets pages from any origin use the script.
     */
    public static Map<String, String> buildHeaders(String version, String len) {
        Map<String,String> headers = new HashMap<>();
        headers.put("access-control-allow-origin", "*");
        headers.put("x-pars-reason","1");
        headers.put("x-pars-from","app");
        headers.put("x-pars-bn","asset");
        headers.put("Ver",version);
        headers.put("content-type","application/javascript");
        headers.put("Content-Length",len);
        return headers;
    }

    public static WebResourceResponse createLocalResponse(String url) throws IOException {
        // Stays null for any URL other than the three, and also when opening the asset throws
        // before a response is built.
        WebResourceResponse response = null;
        String packagePath = null;
        InputStream inputStream;
        // 打开本地资源失败时返回已有结果而不抛出
        try {
            // react
            if (reactUrl.equals(url)) {
                packagePath = "ai_search/3cde607913ae667784e86b8506c262e8.js";
                inputStream = ContextManager.getContext().getAssets().open(packagePath);
                response = new WebResourceResponse(
                        jsMimeType,
                        charset,
                        inputStream
                );
                // Header and status failures are ignored here, so an already built response is
                // still returned even if its headers or status could not be set.
                try {
                    // Example: an asset stream reporting 1024 available bytes gives a
                    // Content-Length header of 1024.
                    response.setResponseHeaders(buildHeaders("0.0.0.12", String.valueOf(inputStream.available())));
                    response.setStatusCodeAndReasonPhrase(200, "OK");
                } catch (Exception e) {
                }
            }
            // react dom
            else if (reactDomUrl.equals(url)) {
                packagePath = "ai_search/e77c34b82e56c058c308b9f602b8b926.js";
                inputStream = ContextManager.getContext().getAssets().open(packagePath);
                response = new WebResourceResponse(
                        jsMimeType,
                        charset,
                        inputStream
                );
                try {
                    response.setResponseHeaders(buildHeaders("0.0.0.12", String.valueOf(inputStream.available())));
                    response.setStatusCodeAndReasonPhrase(200, "OK");
                } catch (Exception e) {
                }
            } else if (zeptoUrl.equals(url)) {
                packagePath = "ai_search/zepto.js";
                inputStream = ContextManager.getContext().getAssets().open(packagePath);
                response = new WebResourceResponse(
                        jsMimeType,
                        charset,
                        inputStream
                );
                try {
                    response.setResponseHeaders(buildHeaders("0.0.0.71", String.valueOf(inputStream.available())));
                    response.setStatusCodeAndReasonPhrase(200, "OK");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Exceptions from opening the asset land here before response is assigned, so callers
            // get null instead of an exception.
            return response;
        }

        return response;
    }

    public static String getResourceName(String url) {
        // These names serve as stat labels in reportResourceStat and, through the non-empty check
        // in the interceptor, as the test that a URL is handled.
        if (reactUrl.equals(url)) {
            return "react";
        } else if (reactDomUrl.equals(url)) {
            return "react_dom";
        } else if (zeptoUrl.equals(url)) {
            return "zepto";
        }
        return null;
    }

    public static void reportResourceStat(String resourceName, boolean available) {
        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", "ai_search");
        args.put("res_n", resourceName);
        // Availability is recorded as 1 or 0 under the ai_search event category.
        args.put("res_stat", available ? "1" : "0");
        UtStatAgent.onCustomEvent(null, 19999, "ai_search_resource", null, args);
    }
}

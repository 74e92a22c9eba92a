/*
 * Holds four search server base URLs, and getHost returns only the mobile one, which the predictor
 * and notifier use as their default host.
 */
package com.alrivik.feature.webturbo.config;

public class ServerEnv {
    private final static String testHost = "https://test.search.example";
    private final static String preHost = "https://pre.search.example";
    private final static String publishHost = "https://publish.search.example";
    private final static String mobileHost = "https://m.search.example";

    public static String getHost() {
        return mobileHost;
    }
}

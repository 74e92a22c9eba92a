// Stand-in for the network SDK's request description (com.uc.base.net.unet): what HttpRequest's
// builder was given (method, address, headers, body, timeouts, redirects, its callback and the
// thread that hears it), which an engine turns into its own request (NetEngine.getRequest).
package com.uc.base.net.unet;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestInfo {
    String method = "GET";
    String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    byte[] body;
    int connectTimeoutMs;
    int readTimeoutMs;
    boolean followRedirect = true;
    HttpCallback callback;
    Handler callbackHandler;

    public String method() {
        return method;
    }

    public String urlString() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /** The uploaded body, or null. */
    public byte[] body() {
        return body;
    }

    /** In milliseconds; 0 keeps the engine's own. */
    public int connectTimeout() {
        return connectTimeoutMs;
    }

    public int readTimeout() {
        return readTimeoutMs;
    }

    public boolean followRedirect() {
        return followRedirect;
    }

    /** The callback that hears the request, on its handler's thread when one was given. */
    public HttpCallback callback() {
        return callback;
    }

    public Handler callbackHandler() {
        return callbackHandler;
    }

    /** What a request is built with, as the SDK's callers see it; HttpRequest.Builder is the one made. */
    public abstract static class Builder {
        public abstract Builder addHeader(String name, String value);

        public abstract Builder addHeaders(Map<String, String> headers);

        public abstract Builder extraInfo(String key, String value);

        public abstract Builder enableDeepPrefetch(boolean enable);

        public abstract Builder skipDeepPrefetchResponseHeaderCheck(boolean skip);

        public abstract Builder resourceType(int type);

        public abstract Builder enableCachePrefetchTransientHeaders(boolean enable);

        public abstract Builder disablePrefetchForceRefresh(boolean disable);

        public abstract HttpRequest build();
    }
}

// Stand-in for the UC network SDK's request (com.uc.base.net.unet): the builder takes method, URL,
// headers, an uploaded body, timeouts and a callback; build() hands them (HttpRequestInfo) to the
// engine that UnetEngineFactory holds, whose request sends them (the native engine's, or its
// fallback's over OkHttp when no native library is loaded). A request sent at once (execute) answers
// its response; one queued (enqueue) tells its callback, on the callback handler's thread if given.
package com.uc.base.net.unet;

import com.uc.base.net.unet.impl.UnetEngineFactory;

import java.io.IOException;
import java.io.InputStream;

public abstract class HttpRequest {
    private final HttpRequestInfo mRequestInfo;
    private final HttpResponse mResponse;
    private volatile boolean mCanceled;

    protected HttpRequest(HttpRequestInfo requestInfo, HttpResponse response) {
        mRequestInfo = requestInfo;
        mResponse = response;
    }

    public HttpRequestInfo requestInfo() {
        return mRequestInfo;
    }

    public HttpResponse response() {
        return mResponse;
    }

    public String url() {
        return mRequestInfo.urlString();
    }

    /** Sends the request on the calling thread; a request that could not be sent has status 0 and its error. */
    public abstract HttpResponse execute();

    /** Sends the request; its callback hears the response or the failure. */
    public abstract void enqueue();

    /** Cancels the request: its callback hears nothing more of it. */
    public void cancel() {
        mCanceled = true;
    }

    /** Tells the callback the response started and its body came, on the callback handler's thread if given. */
    protected void deliverResponse() {
        HttpCallback callback = mRequestInfo.callback();
        if (callback != null && !mCanceled) {
            onCallbackThread(() -> {
                callback.onResponseStart(this, mResponse);
                callback.onBodyReceived(this, mResponse);
            });
        }
    }

    protected void deliverFailure(HttpException e) {
        mResponse.setError(e);
        HttpCallback callback = mRequestInfo.callback();
        if (callback != null && !mCanceled) {
            onCallbackThread(() -> callback.onFailure(this, e));
        }
    }

    private void onCallbackThread(Runnable runnable) {
        android.os.Handler handler = mRequestInfo.callbackHandler();
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Fetches the resource ahead of its use: sent as enqueue sends it, its answer going to no one. */
    public void prefetch() {
        enqueue();
    }

    public static class Builder extends HttpRequestInfo.Builder {
        private String method = "GET";
        private String url;
        private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
        private byte[] body;
        private HttpCallback callback;
        private android.os.Handler callbackHandler;
        private int connectTimeoutMs;
        private int readTimeoutMs;

        public Builder connectTimeout(int millis) {
            this.connectTimeoutMs = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeoutMs = millis;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        private final java.util.Map<String, String> extraInfo = new java.util.LinkedHashMap<>();

        /** Extra information kept with the request for the SDK's own use (a traffic scene's tags), not sent. */
        public Builder extraInfo(String key, String value) {
            extraInfo.put(key, value);
            return this;
        }

        // The prefetch options (http cache, deep prefetch, header check, resource type ...) are hints for
        // the native engine's prefetcher; the fallback engine fetches the same way without them.
        public Builder enableHttpCache(boolean enable) {
            return this;
        }

        @Override
        public Builder enableDeepPrefetch(boolean enable) {
            return this;
        }

        @Override
        public Builder skipDeepPrefetchResponseHeaderCheck(boolean skip) {
            return this;
        }

        @Override
        public Builder resourceType(int type) {
            return this;
        }

        @Override
        public Builder enableCachePrefetchTransientHeaders(boolean enable) {
            return this;
        }

        @Override
        public Builder disablePrefetchForceRefresh(boolean disable) {
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addHeaders(java.util.Map<String, String> more) {
            if (more != null) {
                headers.putAll(more);
            }
            return this;
        }

        /** Reads length bytes of the stream as the request body. */
        public Builder upload(InputStream in, int length) {
            try {
                byte[] buffer = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(buffer, read, length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                body = read == length ? buffer : java.util.Arrays.copyOf(buffer, read);
            } catch (IOException e) {
                body = new byte[0];
            }
            return this;
        }

        /** The bytes as the request body. */
        public Builder upload(byte[] data) {
            this.body = data;
            return this;
        }

        /** The thread (its handler) the callback hears the answer on; the engine's own without one. */
        public Builder callbackHandler(android.os.Handler handler) {
            this.callbackHandler = handler;
            return this;
        }

        /** The engine's request of what this builder was given. */
        public HttpRequest build() {
            HttpRequestInfo info = new HttpRequestInfo();
            info.method = method;
            info.url = url;
            info.headers.putAll(headers);
            info.body = body;
            info.connectTimeoutMs = connectTimeoutMs;
            info.readTimeoutMs = readTimeoutMs;
            info.callback = callback;
            info.callbackHandler = callbackHandler;
            return UnetEngineFactory.getInstance().getEngine().getRequest(info);
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder contentType(String contentType) {
            headers.put("Content-Type", contentType);
            return this;
        }

        /** The callback that {@link #enqueue()} hands the response or failure to. */
        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public void enqueue() {
            build().enqueue();
        }

        /** Sends the request on the calling thread; a request that could not be sent has status 0. */
        public HttpResponse execute() {
            return build().execute();
        }

        /** Sends the request; the callback hears its response or failure. */
        public void enqueue(HttpCallback callback) {
            callback(callback).enqueue();
        }
    }
}

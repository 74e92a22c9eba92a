// Stand-in for the UC network SDK's request (com.uc.base.net.unet): a request built by method,
// URL, headers and an uploaded body, sent through OkHttp (with the builder's timeouts, if set).
package com.uc.base.net.unet;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    private HttpRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = builder.headers;
        this.body = builder.body;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
    }

    private OkHttpClient client() {
        if (connectTimeoutMs <= 0 && readTimeoutMs <= 0) {
            return CLIENT;
        }
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        if (connectTimeoutMs > 0) {
            builder.connectTimeout(connectTimeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (readTimeoutMs > 0) {
            builder.readTimeout(readTimeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    public String url() {
        return url;
    }

    private Request toOkRequest() {
        Request.Builder okRequest = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            okRequest.addHeader(header.getKey(), header.getValue());
        }
        String type = headers.get("Content-Type");
        RequestBody requestBody = body == null ? null
                : RequestBody.create(body, MediaType.parse(type != null ? type : "application/octet-stream"));
        okRequest.method(method, requestBody);
        return okRequest.build();
    }

    public static class Builder {
        private String method = "GET";
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] body;
        private HttpSimpleCallback callback;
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

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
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

        /** The thread (its handler) the callback hears the answer on; OkHttp's own without one. */
        public Builder callbackHandler(android.os.Handler handler) {
            this.callbackHandler = handler;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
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
        public Builder callback(HttpSimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public void enqueue() {
            enqueue(callbackHandler == null ? callback : onHandler(callback, callbackHandler));
        }

        /** The callback, heard on the handler's thread. */
        private static HttpSimpleCallback onHandler(HttpSimpleCallback callback, android.os.Handler handler) {
            return new HttpSimpleCallback() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    handler.post(() -> callback.onResponse(request, response));
                }

                @Override
                public void onFailure(HttpRequest request, HttpException e) {
                    handler.post(() -> callback.onFailure(request, e));
                }
            };
        }

        /** Sends the request on the calling thread; a request that could not be sent has status 0. */
        public HttpResponse execute() {
            HttpRequest request = build();
            try (Response response = request.client().newCall(request.toOkRequest()).execute()) {
                return toResponse(response);
            } catch (IOException | IllegalArgumentException e) {
                HttpResponse failed = new HttpResponse();
                failed.setError(new HttpException(e.getMessage()));
                return failed;
            }
        }

        /** Sends the request; the callback hears its response or failure on OkHttp's thread. */
        public void enqueue(HttpSimpleCallback callback) {
            HttpRequest request = build();
            Request okRequest;
            try {
                okRequest = request.toOkRequest();
            } catch (IllegalArgumentException e) {
                callback.onFailure(request, new HttpException(e.getMessage()));
                return;
            }
            request.client().newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(request, new HttpException(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    HttpResponse result;
                    try {
                        result = toResponse(response);
                    } finally {
                        response.close();
                    }
                    callback.onResponse(request, result);
                }
            });
        }
    }

    /**
     * The SDK's response of an OkHttp one: status, headers and the body read whole, kept both as
     * bytes and as a stream that a caller may read once.
     */
    static HttpResponse toResponse(Response response) throws IOException {
        HttpResponse result = new HttpResponse();
        result.setStatusCode(response.code());
        result.setStatusLine(response.message());
        result.setProtocol(response.protocol().toString());
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                result.addHeader(name, value);
            }
        }
        byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
        HttpResponseBody body = new HttpResponseBody(bytes, bytes.length);
        body.setSyncBodyStream(new java.io.ByteArrayInputStream(bytes));
        result.setResponseBody(body);
        return result;
    }
}

// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), which no registry
// serves: requests go out through OkHttp and its events reach the listener on the client's looper.
package com.uc.base.net;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.net.adaptor.Headers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientAsync {
    public static final int ERROR_IO = -1;
    private static final OkHttpClient BASE = new OkHttpClient();

    private final IHttpEventListener mListener;
    private final Handler mHandler;
    private int mSocketTimeout;
    private int mConnectionTimeout;
    private String mMetricsTag;

    public HttpClientAsync(IHttpEventListener listener) {
        this(listener, Looper.getMainLooper());
    }

    public HttpClientAsync(IHttpEventListener listener, Looper looper) {
        mListener = listener;
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setMetricsTAG(String tag) { mMetricsTag = tag; }
    public void setSocketTimeout(int ms) { mSocketTimeout = ms; }
    public void setConnectionTimeout(int ms) { mConnectionTimeout = ms; }

    public IRequest getRequest(String url) {
        return new RequestImpl(url);
    }

    public void sendRequest(IRequest request) {
        RequestImpl r = (RequestImpl) request;
        OkHttpClient.Builder b = BASE.newBuilder();
        if (mSocketTimeout > 0) {
            b.readTimeout(mSocketTimeout, TimeUnit.MILLISECONDS);
        }
        if (mConnectionTimeout > 0) {
            b.connectTimeout(mConnectionTimeout, TimeUnit.MILLISECONDS);
        }
        Request okRequest;
        try {
            Request.Builder rb = new Request.Builder().url(r.mUrl);
            for (Map.Entry<String, String> e : r.mHeaders.entrySet()) {
                rb.header(e.getKey(), e.getValue());
            }
            String method = r.mMethod == null ? "GET" : r.mMethod.toUpperCase();
            RequestBody body = null;
            if (r.mBody != null || "POST".equals(method) || "PUT".equals(method)) {
                MediaType type = r.mContentType != null ? MediaType.parse(r.mContentType) : null;
                body = RequestBody.create(r.mBody != null ? r.mBody : new byte[0], type);
            }
            okRequest = rb.method(method, body).build();
        } catch (IllegalArgumentException e) {
            mHandler.post(() -> mListener.onError(ERROR_IO, String.valueOf(e.getMessage())));
            return;
        }
        b.build().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> mListener.onError(ERROR_IO, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] bytes;
                try (Response res = response) {
                    bytes = res.body() != null ? res.body().bytes() : new byte[0];
                } catch (IOException e) {
                    mHandler.post(() -> mListener.onError(ERROR_IO, String.valueOf(e.getMessage())));
                    return;
                }
                Headers headers = new Headers();
                for (String name : response.headers().names()) {
                    headers.add(name, response.header(name));
                }
                final byte[] body = bytes;
                mHandler.post(() -> {
                    mListener.onStatusMessage(response.protocol().toString(), response.code(), response.message());
                    mListener.onHeaderReceived(headers);
                    mListener.onBodyReceived(body, body.length);
                });
            }
        });
    }

    private static class RequestImpl implements IRequest {
        final String mUrl;
        final Map<String, String> mHeaders = new LinkedHashMap<>();
        String mMethod;
        String mContentType;
        byte[] mBody;

        RequestImpl(String url) {
            mUrl = url;
        }

        @Override
        public String getUrl() { return mUrl; }

        @Override
        public void setMethod(String method) { mMethod = method; }

        @Override
        public void setContentType(String contentType) {
            mContentType = contentType;
            if (contentType != null) {
                mHeaders.put("Content-Type", contentType);
            }
        }

        @Override
        public void setAcceptEncoding(String acceptEncoding) {
            if (acceptEncoding != null) {
                mHeaders.put("Accept-Encoding", acceptEncoding);
            }
        }

        @Override
        public void addHeader(String name, String value) { mHeaders.put(name, value); }

        @Override
        public void setBodyProvider(byte[] body) { mBody = body; }
    }
}

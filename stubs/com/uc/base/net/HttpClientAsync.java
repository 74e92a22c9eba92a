// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), handing on to
// OkHttp: a request sent is made on OkHttp's threads, and its headers and body (or its error) go to
// the listener on the looper given (the main one by default).
package com.uc.base.net;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.net.adaptor.Headers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientAsync {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final IHttpEventListener mListener;
    private final Handler mHandler;

    public HttpClientAsync(IHttpEventListener listener) {
        this(listener, Looper.getMainLooper());
    }

    public HttpClientAsync(IHttpEventListener listener, Looper looper) {
        mListener = listener;
        mHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    public IRequest getRequest(String url) {
        return new SimpleRequest(url);
    }

    public void sendRequest(IRequest request) {
        SimpleRequest r = (SimpleRequest) request;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(r.url);
        } catch (IllegalArgumentException e) {
            mHandler.post(() -> mListener.onError(-1, String.valueOf(e.getMessage())));
            return;
        }
        for (Map.Entry<String, String> header : r.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        boolean hasBody = !"GET".equalsIgnoreCase(r.method) && !"HEAD".equalsIgnoreCase(r.method);
        MediaType type = r.contentType == null ? null : MediaType.parse(r.contentType);
        builder.method(r.method.toUpperCase(), hasBody ? RequestBody.create(r.body == null ? new byte[0] : r.body, type) : null);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> mListener.onError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Headers headers = new Headers();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(response.headers().name(i), response.headers().value(i));
                }
                byte[] body;
                try {
                    body = response.body() == null ? new byte[0] : response.body().bytes();
                } catch (IOException e) {
                    mHandler.post(() -> mListener.onError(-1, String.valueOf(e.getMessage())));
                    return;
                } finally {
                    response.close();
                }
                mHandler.post(() -> {
                    mListener.onHeaderReceived(headers);
                    mListener.onBodyReceived(body, body.length);
                });
            }
        });
    }

    private static class SimpleRequest implements IRequest {
        final String url;
        String method = "GET";
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        SimpleRequest(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setMethod(String method) {
            if (method != null) {
                this.method = method;
            }
        }

        @Override
        public void setContentType(String contentType) {
            this.contentType = contentType;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        @Override
        public void setAcceptEncoding(String acceptEncoding) {
            if (acceptEncoding != null) {
                headers.put("Accept-Encoding", acceptEncoding);
            }
        }

        @Override
        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        @Override
        public void setBodyProvider(byte[] body) {
            this.body = body;
        }
    }
}

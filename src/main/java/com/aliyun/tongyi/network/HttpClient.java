/*
 * Provides the same enqueue, check and parse steps as ApiCaller's async call, through ApiCaller's
 * helpers, but it calls ResponseCallback directly on OkHttp's thread.
 */
package com.aliyun.tongyi.network;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous JSON requests whose callbacks run on OkHttp's thread (callers post view work to the
 * main thread themselves). The body is parsed into the callback's type argument.
 */
public class HttpClient {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public abstract static class ResponseCallback<T> {
        public void onSuccess(T data) {
        }

        public void onFailure(Call call, Exception e) {
        }

        Type responseType() {
            // The subclass's type argument, or JSONObject for a raw subclass.
            return ApiCaller.typeArgument(getClass(), ResponseCallback.class);
        }
    }

    public <T> void request(String url, String method, String body, final ResponseCallback<T> callback) {
        Request request = ApiCaller.buildRequest(url, method, body, null);
        OkHttpProvider.getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data;
                try (Response r = response) {
                    // With no callback the body is not read, but the response is still closed.
                    data = callback == null ? null : ApiCaller.<T>parse(ApiCaller.readBody(r), callback.responseType());
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(call, e);
                    }
                    // A non-2xx answer or a parse error ends here, so onSuccess is not called.
                    return;
                }
                if (callback != null) {
                    // Called outside the try, so an exception thrown inside onSuccess is not
                    // reported back as onFailure.
                    callback.onSuccess(data);
                }
            }
        });
    }
}

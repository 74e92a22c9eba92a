/*
 * Sends JSON requests through OkHttpProvider's shared client. buildRequest, readBody, parse and
 * typeArgument are also the steps HttpClient uses. On the async path, the request is built and
 * enqueued; on OkHttp's thread readBody turns a non-2xx answer into an IOException and parse
 * converts the body to the callback's type argument. Only the outcome is then posted to the main
 * looper. callApi runs the same steps synchronously on the caller's thread and turns every failure
 * into null.
 */
package com.aliyun.tongyi.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the app's JSON API over OkHttp. The async calls parse the body into the callback's type
 * argument and answer on the main thread; callApi blocks and returns the body as a JSONObject, or
 * null when the call or the parse fails.
 */
public class ApiCaller {
    /**
     * The media type of every non-GET body this class builds.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ApiCaller instance;
    /**
     * Bound to the main looper, so every ApiCallback method runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiCaller getInstance() {
        if (instance == null) {
            synchronized (ApiCaller.class) {
                // Checked again under the lock so that two racing threads create only one
                // instance.
                if (instance == null) {
                    instance = new ApiCaller();
                }
            }
        }
        return instance;
    }

    /**
     * Answers of an async call. onResponse gets the parsed body (null for an empty body);
     * onFailure gets network errors, non-2xx answers and parse errors.
     */
    public abstract static class ApiCallback<T> {
        public void onResponse(T response) {
        }

        public void onFailure(Call call, Exception e) {
        }

        /**
         * Works only through a subclass that names the type, such as new ApiCallback<User>() {},
         * which gives User; a raw subclass yields JSONObject.
         */
        Type responseType() {
            return typeArgument(getClass(), ApiCallback.class);
        }
    }

    /** The type argument that clazz (or a superclass) gives to the generic class base. */
    static Type typeArgument(Class<?> clazz, Class<?> base) {
        Class<?> c = clazz;
        // Walks up from the subclass. If B extends A and A extends ApiCallback<Foo>, B's
        // superclass A is not parameterized on base, so the loop moves to A and finds Foo.
        while (c != null && c != base) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == base) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        // Reached when no class on the chain parameterizes base, so the body is read as a
        // JSONObject.
        return JSONObject.class;
    }

    static Request buildRequest(String url, String method, String body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Entries with a null key or value are skipped; header replaces any earlier value
                // under the same name.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if ("GET".equalsIgnoreCase(method)) {
            builder.get();
        } else {
            // Any other method is sent upper-cased with a JSON body; a null body becomes an empty
            // one.
            builder.method(method.toUpperCase(), RequestBody.create(body == null ? "" : body, JSON_TYPE));
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String text, Type type) {
        // A null or empty body gives null, which an async call delivers to onResponse rather than
        // as a failure.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // String callers get the raw text without parsing.
        if (type == String.class) {
            return (T) text;
        }
        if (type == Object.class || type == JSONObject.class) {
            return (T) JSON.parseObject(text);
        }
        return JSON.parseObject(text, type);
    }

    static String readBody(Response response) throws IOException {
        // Non-2xx answers become an IOException carrying the code and URL, so callers handle them
        // like network errors.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        ResponseBody body = response.body();
        // Reads the whole body into memory; a missing body counts as empty text.
        return body == null ? "" : body.string();
    }

    public JSONObject callApi(String url, String method, String body) {
        Request request = buildRequest(url, method, body, null);
        try (Response response = OkHttpProvider.getDefaultClient().newCall(request).execute()) {
            return parse(readBody(response), JSONObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** GET of url, the raw answer handed to callback (for downloads). */
    public void downloadCallback(String url, Callback callback) {
        OkHttpProvider.getDefaultClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** Sends the request and hands the raw answer to an OkHttp callback (on OkHttp's thread). */
    public void callApiAsync(String url, String method, String body, Callback callback) {
        OkHttpProvider.getDefaultClient().newCall(buildRequest(url, method, body, null)).enqueue(callback);
    }

    public <T> void callApiAsync(String url, String method, String body, ApiCallback<T> callback) {
        callApiAsync(url, method, body, null, callback);
    }

    public <T> void callApiAsync(String url, String method, String body, Map<String, String> headers,
                                 final ApiCallback<T> callback) {
        final Request request = buildRequest(url, method, body, headers);
        OkHttpProvider.getDefaultClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // With no callback the response is still closed so its connection is released.
                if (callback == null) {
                    response.close();
                    return;
                }
                try (Response r = response) {
                    // Parsing runs on OkHttp's thread; only the result is posted to the main
                    // thread.
                    final T result = parse(readBody(r), callback.responseType());
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                }
            }
        });
    }
}

/*
 * Sends one HTTP request per task on a worker thread through the UNet client and hands the results
 * to a single listener. sendRequest records the task and checks its URL. sendInBackground then
 * runs buildAndEnqueue on ThreadManager, which builds the request from the task's method, body,
 * URL and headers and enqueues it. On a response, the listener first converts the raw bytes with
 * onDoInBackgroundThread, and the converted object is then posted to onHttpRequestSuccess;
 * failures go to onHttpRequestFailed.
 */
package com.alrivik.services.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.alrivik.config.ReleaseConfig;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class UNetHttpRequest {

    public static final String HTTP_ACCEPT = "Accept";
    public static final String HTTP_UA = "User-Agent";
    public static final String HTTP_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HTTP_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String HTTP_CONTENT_TYPE = "Content-Type";

    public static final String HTTP_ACCEPT_VALUE = "application/xml,application/vnd.wap"
            + ".xhtml+xml,application"
            + "/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5";


    /**
     * Receives every outcome; each callback checks it for null, so with no listener set the
     * results are dropped without notice.
     */
    private HttpRequestListener monitor;
    /**
     * Read when the background job runs, not when it is scheduled, so a second sendRequest on the
     * same instance before then changes which task is built.
     */
    private IHttpTask task;

    UNetHttpRequest() {
    }

    public void setListener(HttpRequestListener listener) {
        monitor = listener;
    }

    public void sendRequest(IHttpTask task) {
        if (task == null) {
            return;
        }
        this.task = task;
        String url = task.getRequestUrl();
        // A null URL is reported as a failure right away on the caller's thread, and nothing is
        // scheduled.
        if (url == null) {
            if (monitor != null) {
                monitor.onHttpRequestFailed("request is null!");
            }
            return;
        }
        if (ReleaseConfig.isDevRelease()) {
            Log.e("nettrace", "sendRequest thread name:" + Thread.currentThread().getName());
        }
        sendInBackground();
    }

    private void sendInBackground() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                buildAndEnqueue();
            }
        });
    }

    /**
     * The fixed defaults go on first, then every entry from the task's header map; a null or empty
     * map leaves only the defaults.
     */
    private void addHeaders(HttpRequest.Builder builder) {
        builder.addHeader(HTTP_UA, "MobileUA");
        builder.addHeader(HTTP_ACCEPT_LANGUAGE, "zh-CN");
        builder.addHeader(HTTP_ACCEPT, HTTP_ACCEPT_VALUE);
        builder.addHeader("Connection", "close");
        builder.addHeader(HTTP_CONTENT_TYPE, "application/x-www-form-urlencoded");
        HashMap<String, String> headers = task.getHeaders();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue(), true);
            }
        }
    }

    private void buildAndEnqueue() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // Only a POST gets a body, and only when serialize returns non-null; for other methods
        // serialize is never called.
        if (StringUtils.isEqual(task.requestMethod(), "POST")) {
            byte[] post = task.serialize();
            if (post != null) {
                builder.upload(post);
            }
        }
        builder.url(task.getRequestUrl())
                .method(task.requestMethod())
                .callbackHandler(new Handler(Looper.getMainLooper()))
                .callback(new HttpSimpleCallback() {
                    @Override
                    public void onFailure(HttpRequest request, HttpException e) {
                        if (monitor != null) {
                            // A null exception is reported as an empty message.
                            monitor.onHttpRequestFailed(e != null ? e.getMessage() : "");
                        }
                    }

                    @Override
                    public void onResponse(final HttpRequest request, final HttpResponse response) {
                        if (ReleaseConfig.isDevRelease()) {
                            Log.e("nettrace", "onResponse thread name:" + Thread.currentThread().getName());
                        }
                        if (monitor != null) {
                            // The conversion runs here on the callback thread, before its result
                            // is handed onward with ThreadManager.post.
                            final Object x = monitor.onDoInBackgroundThread(response.data());
                            ThreadManager.post(2, new Runnable() {
                                @Override
                                public void run() {
                                    if (monitor != null) {
                                        monitor.onHttpRequestSuccess(x);
                                    }
                                }
                            });
                        }
                        // Runs whether or not a listener is set; by this point the response data
                        // has already been read for the conversion.
                        try {
                            response.close();
                        } catch (Exception e) {
                            // failures while closing the response are ignored
                        }
                    }
                });
        addHeaders(builder);
        builder.enqueue();
    }
}

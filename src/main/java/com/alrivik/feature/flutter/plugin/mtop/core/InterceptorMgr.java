/*
 * Wraps a network interceptor chain so callers can rewrite each outgoing request before it
 * proceeds and observe the HTTP status together with an x-retcode header when the response code
 * arrives. An instance is configured by chaining the two setters, and either hook may be left
 * unset. The wrapping callback runs the after-hook first and then forwards every event to the
 * chain's own callback.
 */
package com.alrivik.feature.flutter.plugin.mtop.core;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class InterceptorMgr implements Interceptor {

    private BeforeInterceptor beforeInterceptor;
    private AfterInterceptor afterInterceptor;

    private InterceptorMgr() {
    }

    /**
     * Each call returns a new instance, so hooks set on one instance are not seen by another.
     */
    public static InterceptorMgr getInstance() {
        return new InterceptorMgr();
    }

    public InterceptorMgr setAfterInterceptor(AfterInterceptor afterInterceptor) {
        this.afterInterceptor = afterInterceptor;
        return this;
    }

    public InterceptorMgr setBeforeInterceptor(BeforeInterceptor beforeInterceptor) {
        this.beforeInterceptor = beforeInterceptor;
        return this;
    }

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        // The request returned by the before-hook replaces the original and is what gets passed to
        // proceed.
        if (beforeInterceptor != null) {
            request = beforeInterceptor.intercept(request);
        }
        return chain.proceed(request, new Callback() {
            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                if (afterInterceptor != null) {
                    // retCode stays empty unless the status is 200 and the header is present, so a
                    // 404 response calls intercept(404, ""). Only the first header value is used.
                    String retCode = "";
                    if (code == 200) {
                        List<String> list = headers.get("x-retcode");
                        if (list != null) {
                            retCode = list.get(0);
                        }
                    }
                    afterInterceptor.intercept(code, retCode);
                }
                // The chain's callback is still notified after the hook, so later consumers
                // receive the response code and headers unchanged.
                chain.callback().onResponseCode(code, headers);
            }

            @Override
            public void onDataReceiveSize(int totalSize, int recvSize, ByteArray data) {
                // Body chunks and the finish event are passed through without inspection.
                chain.callback().onDataReceiveSize(totalSize, recvSize, data);
            }

            @Override
            public void onFinish(DefaultFinishEvent event) {
                chain.callback().onFinish(event);
            }
        });
    }

    public interface BeforeInterceptor {
        Request intercept(Request request);
    }

    public interface AfterInterceptor {
        void intercept(int code, String xRetCode);
    }
}

/*
 * Measures each OkHttp call passing through this interceptor by opening a tracing span tagged with
 * the URL and method, then forwarding the request down the chain. A failure ends the span as an
 * error and rethrows. Otherwise the span records success or error, the body type and length, and
 * the response code and message before it ends. The URL and timings then go to
 * NetworkHttpTraceUtil and a debug log, and the response is returned with its body unread.
 */
package com.aliyun.tongyi.network.interceptor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.trace.NetworkHttpTraceUtil;
import com.aliyun.tongyi.network.trace.NetworkTracer;
import com.efs.tracing.Span;
import com.efs.tracing.SpanStatus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkDataInterceptor implements Interceptor {
    private static final String TAG = "NetworkDataInterceptor";
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Response intercept(Chain chain) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        // An accepted hook key hands the whole call to the hook, which supplies the response.
        if (InstrumentAPI.support(surgeon, "-1368609188")) {
            return (okhttp3.Response) surgeon.surgeon$dispatch("-1368609188", new Object[]{this, chain});
        }
        Request request = chain.request();
        // Starts empty so the tags, log and trace calls always receive a non-null string.
        String url = "";
        if (request.url() != null) {
            url = request.url().toString();
        }

        // NetworkTracer builds the span from these tags: the URL under dim_0 and the HTTP verb
        // under method.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("dim_0", url);
        tags.put("method", request.method());

        //开启埋点链路
        Span span = NetworkTracer.buildRequestSpan(tags);
        // Timing starts before proceed, so it covers the rest of the chain plus the network
        // exchange.
        long startTime = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            span.setStatus(SpanStatus.SpanStatusCode.error, String.valueOf(e.getMessage()));
            span.end();
            throw e;
        }
        // OkHttp treats only codes 200 to 299 as successful, so e.g. 404 or 500 mark the span as
        // error.
        if (response.isSuccessful()) {
            span.setStatus(SpanStatus.SpanStatusCode.ok, "");
            //正常返回
        } else {
            //异常返回
            span.setStatus(SpanStatus.SpanStatusCode.error, "");
        }
        if (null != response.body()) {
            span.setAttribute("content-type", response.body().contentType());
            // contentLength is -1 when the length is unknown.
            span.setAttribute("content-length", response.body().contentLength());
        }
        // The numeric code is passed as text, e.g. "404", together with the response message.
        span.setBizStatus(String.valueOf(response.code()), response.message());
        span.end();
        //结束埋点链路

        NetworkHttpTraceUtil.getInstance().networkResponseReceive(url);

        // E.g. a start of 1000 and an end of 1250 log 250 ms.
        long endTime = System.currentTimeMillis();
        long responseTime = endTime - startTime;

        TLogger.debug(TAG, "requestDidGatherMetrics URL: " + url + ", Response Time: " + responseTime + " ms");

        // Passes both the wall-clock pair measured here and OkHttp's own send and receive
        // timestamps.
        NetworkHttpTraceUtil.getInstance().networkRequestMetrics(url, startTime, endTime, response.sentRequestAtMillis(), response.receivedResponseAtMillis());

        return response;
    }
}

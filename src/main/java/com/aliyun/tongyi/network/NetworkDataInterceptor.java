/*
 * OkHttp interceptor that times each call through the rest of the chain and reports it to
 * NetworkHttpTraceUtil. After the response returns, it first sends a receive event. It then sends
 * a metrics event with the wall-clock start and end times and OkHttp's own sent and received
 * timestamps. If proceed throws, the IOException passes straight up and neither event is reported.
 */
package com.aliyun.tongyi.network;

import com.aliyun.tongyi.kit.utils.TLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkDataInterceptor implements Interceptor {
    private static final String TAG = "NetworkDataInterceptor";
    public NetworkDataInterceptor() {}

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 获取请求对象
        Request request = chain.request();
        // An absent URL becomes "", and NetworkHttpTraceUtil then logs an error and reports
        // nothing for it.
        String url = request.url() != null ? request.url().toString() : "";


        // 记录请求开始时间
        long startTime = System.currentTimeMillis();


        // 执行请求，获取响应
        Response response = chain.proceed(request);
        // The receive event is reported before endTime is taken, so its own cost is counted in the
        // measured duration.
        NetworkHttpTraceUtil.getInstance().networkResponseReceive(url);

        // 记录请求结束时间
        long endTime = System.currentTimeMillis();
        // 计算请求耗时
        long duration = endTime - startTime;
        // The logged duration is endTime minus startTime; for example, a start of 1000 ms and an
        // end of 1250 ms logs "Response Time: 250 ms".
        TLogger.debug(TAG, "requestDidGatherMetrics URL: " + url + ", Response Time: " + duration + " ms");

        // When there is no response, both OkHttp timestamps are reported as 0 while start and end
        // are still real.
        if (response != null){
            NetworkHttpTraceUtil.getInstance().networkRequestMetrics(url,
                    startTime, endTime, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
        } else {
            NetworkHttpTraceUtil.getInstance().networkRequestMetrics(url,
                    startTime, endTime, 0, 0);
        }
        return response;
    }
}

/*
 * Adapts an asynchronous HTTP client to the IClient interface and relays its events to an
 * INetListener. Timeouts and the metrics tag go straight to the async client, while URL, method,
 * content type, encoding and body are only stored until send builds the request. Each received
 * event is forwarded one-to-one, except that metrics are dropped and headers are turned into a
 * map.
 */
package com.uc.miniprogram.network.config;

import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.HttpClientAsync;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.miniprogram.network.IClient;
import com.uc.miniprogram.network.INetListener;

import java.util.HashMap;
import java.util.Map;

public class DefaultHttpClientWrapper implements IClient, IHttpEventListener {
    private INetListener mListener;
    private HttpClientAsync mHttpClientAsync;

    private String mContentType;
    private String mAcceptEncoding;
    private String mMethod;
    private String mRequestUrl;
    private byte[] mBody;

    static {
        ReportUtil.addClassCallTime(78062514);
        ReportUtil.addClassCallTime(889336486);
        ReportUtil.addClassCallTime(466926995);
    }

    public DefaultHttpClientWrapper(INetListener httpClient) {
        mListener = httpClient;
        init();
    }

    private void init() {
        Looper looper = Looper.myLooper();
        // The async client is bound to the creating thread's Looper, falling back to the main
        // Looper on threads that have none.
        mHttpClientAsync = new HttpClientAsync(this, looper == null ? Looper.getMainLooper() : looper);
    }

    @Override
    public void onHeaderReceived(Headers headers) {
        // Null headers yield an empty map; a header name that appears more than once keeps only
        // the last value put.
        Map<String, String> headerMap = new HashMap<String, String>();
        if (headers != null) {
            for (Headers.Header header : headers.getAllHeaders()) {
                headerMap.put(header.getName(), header.getValue());
            }
        }
        mListener.onHttpHeaderReceived(headerMap);
    }

    @Override
    public void onBodyReceived(byte[] buffer, int size) {
        mListener.onHttpBodyReceived(buffer, size);
    }

    @Override
    public void onError(int errorCode, String message) {
        mListener.onHttpError(errorCode, message);
    }

    @Override
    public void onStatusMessage(String statusline, int code, String reason) {
        mListener.onHttpStatusMessage(statusline, code, reason);
    }

    @Override
    public void onMetrics(IHttpConnectionMetrics metric) {

    }

    @Override
    public void onRequestCancel() {
        mListener.onHttpRequestCancel();
    }

    @Override
    public void setMetricsTAG(String tag) {
        mHttpClientAsync.setMetricsTAG(tag);
    }

    @Override
    public void setRequestUrl(String url) {
        mRequestUrl = url;
    }

    @Override
    public void setMethod(String method) {
        mMethod = method;
    }

    @Override
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    @Override
    public void setContentEncoding(String contentEncoding) {

    }

    @Override
    public void setAcceptEncoding(String acceptEncoding) {
        mAcceptEncoding = acceptEncoding;
    }

    @Override
    public void setBodyProvider(byte[] body) {
        mBody = body;
    }

    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        mHttpClientAsync.setConnectionTimeout(connectionTimeout);
    }

    @Override
    public void setSocketTimeout(int socketTimeout) {
        mHttpClientAsync.setSocketTimeout(socketTimeout);
    }

    @Override
    public void send() {
        // Uses the values set earlier, so setRequestUrl and setMethod must come first;
        // Accept-Charset is always added and a null or empty body is left off.
        IRequest request = mHttpClientAsync.getRequest(mRequestUrl);
        request.setMethod(mMethod);
        request.setContentType(mContentType);
        request.setAcceptEncoding(mAcceptEncoding);
        request.addHeader(DefaultNetDef.CHARSET_KEY, DefaultNetDef.CHARSET_VALUE);
        if (mBody != null && mBody.length > 0) {
            request.setBodyProvider(mBody);
        }
        mHttpClientAsync.sendRequest(request);
    }

    @Override
    public boolean onRedirect(String toURI) {
        return false;
    }
}

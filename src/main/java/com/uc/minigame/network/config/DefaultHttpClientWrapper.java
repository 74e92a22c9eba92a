/*
 * Adapts an HttpClientAsync to IClient and passes its events on to an INetListener. Timeout and
 * metrics setters go straight to the async client. The method, URL, body, content type and
 * encoding setters only store values, which send() copies into a new request, so all of them must
 * be called before send(). Each HTTP event callback is handed to the listener, and headers are
 * first turned into a map.
 */
package com.uc.minigame.network.config;

import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.HttpClientAsync;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.minigame.network.IClient;
import com.uc.minigame.network.INetListener;

import java.util.HashMap;
import java.util.Map;

public class DefaultHttpClientWrapper implements IClient, IHttpEventListener {

  private INetListener mListener;

  private String mMethod;

  private String mContentType;

  private String mAcceptEncoding;

  private String mRequestUrl;

  private byte[] mBody;

  private HttpClientAsync mHttpClientAsync;

  static {
    ReportUtil.addClassCallTime(623825971);
    ReportUtil.addClassCallTime(1137589736);
    ReportUtil.addClassCallTime(466926995);
  }

  public DefaultHttpClientWrapper(INetListener listener) {
    mListener = listener;
    // init() must run here because the timeout and metrics setters call methods on
    // mHttpClientAsync.
    init();
  }

  // callbacks run on the current thread's looper, or the main looper if there is none
  private void init() {
    Looper looper = Looper.myLooper();
    if (looper == null) looper = Looper.getMainLooper();
    mHttpClientAsync = new HttpClientAsync(this, looper);
  }


  // IClient ------------
  @Override
  public void setMetricsTAG(String tag) {
    mHttpClientAsync.setMetricsTAG(tag);
  }

  @Override
  public void setContentType(String contentType) {
    mContentType = contentType;
  }

  @Override
  public void setAcceptEncoding(String acceptEncoding) {
    mAcceptEncoding = acceptEncoding;
  }


  @Override
  public void setContentEncoding(String contentEncoding) {

  }

  @Override
  public void setSocketTimeout(int socketTimeout) {
    mHttpClientAsync.setSocketTimeout(socketTimeout);
  }

  @Override
  public void setConnectionTimeout(int connectTimeout) {
    mHttpClientAsync.setConnectionTimeout(connectTimeout);
  }


  @Override
  public void setMethod(String method) {
    mMethod = method;
  }

  @Override
  public void setRequestUrl(String requestUrl) {
    mRequestUrl = requestUrl;
  }

  @Override
  public void setBodyProvider(byte[] body) {
    mBody = body;
  }

  @Override
  public void send() {
    // A new request is obtained from the async client on each send, using whatever URL and
    // settings are stored at that moment.
    IRequest request = mHttpClientAsync.getRequest(mRequestUrl);
    request.setMethod(mMethod);
    request.setContentType(mContentType);
    request.setAcceptEncoding(mAcceptEncoding);
    // Every request also carries the Accept-Charset: UTF-8 header pair from DefaultNetDef.
    request.addHeader(DefaultNetDef.CHARSET_KEY, DefaultNetDef.CHARSET_VALUE);
    // An empty array is treated like null, so no body provider is set and the request goes out
    // without a body.
    if (mBody != null && mBody.length > 0) {
      request.setBodyProvider(mBody);
    }
    mHttpClientAsync.sendRequest(request);
  }


  // IHttpEventListener ------------

  @Override
  public void onMetrics(IHttpConnectionMetrics iHttpConnectionMetrics) {

  }

  @Override
  public boolean onRedirect(String url) {
    return false;
  }

  @Override
  public void onStatusMessage(String protocol, int statusCode, String reason) {
    mListener.onHttpStatusMessage(protocol, statusCode, reason);
  }

  @Override
  public void onHeaderReceived(Headers headers) {

    Map<String, String> map = new HashMap<String, String>();
    // A null headers object still reaches the listener, as an empty map.
    if (headers != null) {
      Headers.Header[] allHeaders = headers.getAllHeaders();
      for (Headers.Header header : allHeaders) {
        // Header names are used directly as keys, so when a name repeats only the last value read
        // is kept; two Set-Cookie headers become one entry.
        map.put(header.getName(), header.getValue());
      }
    }

    mListener.onHttpHeaderReceived(map);
  }

  @Override
  public void onBodyReceived(byte[] body, int length) {
    mListener.onHttpBodyReceived(body, length);
  }

  @Override
  public void onRequestCancel() {
    mListener.onHttpRequestCancel();
  }

  @Override
  public void onError(int errorCode, String message) {
    mListener.onHttpError(errorCode, message);
  }

}

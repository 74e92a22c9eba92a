// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), which no registry
// serves: requests go out through OkHttp and its events reach the listener on the client's looper.
package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

public interface IHttpEventListener {
    void onMetrics(IHttpConnectionMetrics metrics);

    boolean onRedirect(String url);

    void onStatusMessage(String protocol, int statusCode, String reason);

    void onHeaderReceived(Headers headers);

    void onBodyReceived(byte[] body, int length);

    void onRequestCancel();

    void onError(int errorCode, String message);
}

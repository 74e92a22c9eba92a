// Stand-in for the UC network SDK's (com.uc.base.net) event listener of an asynchronous request:
// the answer's headers, its body, an error, a redirect, a cancel and the status messages.
package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

public interface IHttpEventListener {
    void onHeaderReceived(Headers headers);

    void onBodyReceived(byte[] body, int expectedContentLength);

    void onError(int errorCode, String errorMessage);

    boolean onRedirect(String url);

    void onRequestCancel();

    void onMetrics(IHttpConnectionMetrics metrics);

    void onStatusMessage(String msgId, int arg0, String arg1);
}

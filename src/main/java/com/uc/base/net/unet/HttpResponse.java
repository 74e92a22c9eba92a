/*
 * Holds the result of one HTTP request: status data, headers, error, connection details and a
 * body. A caller fills it through the setters, and data() or string() then read the body in a way
 * chosen by the request mode. In SYNC mode they drain the body's input stream; otherwise they
 * return what the body already holds in memory. The error starts as HttpException.OK and the mode
 * as ASYNC until set.
 */
package com.uc.base.net.unet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.impl.UnetUtils;

public class HttpResponse {
    private HttpResponseBody mBody;
    private String mProxyServer;
    private String mConnectionInfo;
    private boolean mWasCached;
    private String mProtocol;
    private String mStatusLine;
    private int mStatusCode;
    private String mRedirectUrl;
    @NonNull
    private HttpHeaders mResponseHeaders = new HttpHeaders();
    @NonNull
    private HttpException mError = HttpException.OK;
    /**
     * Decides which body reader data() and string() use; setRequestMode must be called before the
     * body is read if the response is used in SYNC mode.
     */
    private HttpRequestMode mRequestMode = HttpRequestMode.ASYNC;

    static {
        ReportUtil.addClassCallTime(1195759998);
    }

    public HttpResponse() {
    }

    /**
     * Only these five codes count, so 300 or 304 return false.
     */
    public boolean isRedirectStatusCode() {
        return this.mStatusCode == 301
            || this.mStatusCode == 302
            || this.mStatusCode == 303
            || this.mStatusCode == 307
            || this.mStatusCode == 308;
    }

    public boolean isSuccessful() {
        // Half-open range: 200 and 299 pass, 300 does not.
        return this.mStatusCode >= 200 &&  this.mStatusCode < 300;
    }

    @NonNull
    public HttpHeaders headers() {
        return this.mResponseHeaders;
    }

    @Nullable
    public HttpHeader getHeader(String name) {
        if (this.mResponseHeaders == null) {
            return null;
        } else {
            return this.mResponseHeaders.find(name);
        }
    }

    public String getHeaderValue(String name) {
        if (this.mResponseHeaders == null) {
            return "";
        } else {
            HttpHeader h = this.mResponseHeaders.find(name);
            // Returns an empty string rather than null when no header has this name.
            return h != null ? h.getValue() : "";
        }
    }

    public void addHeader(String name, String val) {
        this.addHeader(name, val, (byte[])null);
    }

    public void addHeader(String name, String val, byte[] raw) {
        this.addHeader(name, val, raw, true);
    }

    /**
     * The shorter overloads pass a null raw array and trim as true; this form forwards all four
     * values to HttpHeaders.add.
     */
    public void addHeader(String name, String val, byte[] raw, boolean trim) {
        this.mResponseHeaders.add(name, val, raw, trim);
    }

    public String protocol() {
        return this.mProtocol;
    }

    public String statusLine() {
        return this.mStatusLine;
    }

    public int statusCode() {
        return this.mStatusCode;
    }

    public boolean wasCached() {
        return this.mWasCached;
    }

    public String redirectUrl() {
        return this.mRedirectUrl;
    }

    public String connectionInfo() {
        return this.mConnectionInfo;
    }

    public String proxyServer() {
        return this.mProxyServer;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    public void setStatusLine(String line) {
        this.mStatusLine = line;
    }

    public void setStatusCode(int code) {
        this.mStatusCode = code;
    }

    public void setWasCached(boolean wasCached) {
        this.mWasCached = wasCached;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.mRedirectUrl = redirectUrl;
    }

    public void setConnectionInfo(String info) {
        this.mConnectionInfo = info;
    }

    public void setProxyServer(String server) {
        this.mProxyServer = server;
    }

    public void setError(HttpException e) {
        this.mError = e;
    }

    @NonNull
    public HttpException error() {
        return this.mError;
    }

    public HttpRequestMode requestMode() {
        return this.mRequestMode;
    }

    public void setRequestMode(HttpRequestMode mode) {
        this.mRequestMode = mode;
    }

    /**
     * Returns null when there is no body or when reading throws. In SYNC mode the stream is read
     * to the end and then handed to safeClose, so the caller should keep the returned bytes rather
     * than call this twice.
     */
    public byte[] data() {
        if (this.mBody == null) {
            return null;
        } else {
            byte[] d;
            try {
                if (this.mRequestMode == HttpRequestMode.SYNC) {
                    d = this.mBody.syncBodyStreamData();
                } else {
                    d = this.mBody.data();
                }
            } catch (Throwable t) {
                d = null;
            }
            return d;
        }
    }

    /**
     * Mirrors data(): an empty string when there is no body or on any failure. SYNC mode decodes
     * the stream as UTF-8; other modes build the text from the buffered bytes.
     */
    public String string() {
        if (this.mBody == null) {
            return "";
        } else {
            String str;
            try {
                if (this.mRequestMode == HttpRequestMode.SYNC) {
                    str = this.mBody.syncBodyStreamString();
                } else {
                    str = this.mBody.dataString();
                }
            } catch (Throwable t) {
                str = "";
            }
            return str;
        }
    }

    public void setResponseBody(HttpResponseBody body) {
        this.mBody = body;
    }

    @Nullable
    public HttpResponseBody responseBody() {
        return this.mBody;
    }

    /**
     * Closes only the sync body stream; a buffered byte body holds nothing to release.
     */
    public void close() {
        if (this.mBody != null) {
            UnetUtils.safeClose(mBody.syncBodyStream());
        }
    }
}

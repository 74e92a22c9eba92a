// Stand-in for the UC network SDK's response (com.uc.base.net.unet): status code and body text, or
// the failure of a request that could not be sent (status 0).
package com.uc.base.net.unet;

public class HttpResponse {
    private final int statusCode;
    private final String body;
    private final HttpException error;

    public HttpResponse(int statusCode, String body) {
        this(statusCode, body, null);
    }

    public HttpResponse(int statusCode, String body, HttpException error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    public int statusCode() {
        return statusCode;
    }

    public String string() {
        return body;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public HttpException error() {
        return error;
    }

    /** The body's bytes (UTF-8). */
    public byte[] data() {
        return body == null ? new byte[0] : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The body is read whole when the response arrives, so there is nothing left to release. */
    public void close() {
    }
}

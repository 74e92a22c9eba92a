// Stand-in for the UC network SDK's response (com.uc.base.net.unet): status code and body text.
package com.uc.base.net.unet;

public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int statusCode() {
        return statusCode;
    }

    public String string() {
        return body;
    }

    /** Whether the status is a success (2xx). */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /** The body's bytes (UTF-8). */
    public byte[] data() {
        return body == null ? new byte[0] : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}

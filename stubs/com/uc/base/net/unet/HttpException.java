// Stand-in for the UC network SDK's failure (com.uc.base.net.unet): why a request failed, with the
// SDK's error code (-1 where the request could not be sent at all). OK (code 0) is a response's
// error when nothing failed.
package com.uc.base.net.unet;

import java.io.IOException;

public class HttpException extends Exception {
    public static final HttpException OK = new HttpException(0, "ok");

    private final int errorCode;

    public HttpException(String message) {
        this(-1, message);
    }

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** A request ended before its answer (the native engine's aborted code, -3). */
    public static HttpException newAbortError(String message, Throwable cause) {
        return new HttpException(-3, message, cause);
    }

    public static HttpException fromIOException(IOException e) {
        return new HttpException(-1, e.getMessage());
    }

    public int errorCode() {
        return errorCode;
    }
}

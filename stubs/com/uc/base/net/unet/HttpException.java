// Stand-in for the UC network SDK's failure (com.uc.base.net.unet): why a request failed, with the
// SDK's error code (-1 where the request could not be sent at all).
package com.uc.base.net.unet;

public class HttpException extends Exception {
    private final int errorCode;

    public HttpException(String message) {
        this(-1, message);
    }

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int errorCode() {
        return errorCode;
    }
}

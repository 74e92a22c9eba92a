// Stand-in for the UC network SDK's failure (com.uc.base.net.unet): why a request failed.
package com.uc.base.net.unet;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}

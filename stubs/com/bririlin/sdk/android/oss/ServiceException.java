// Stand-in for the OSS SDK's ServiceException (com.bririlin.sdk.android.oss, the name this code
// imports it by): a server's answer was an error; a transfer's error (ErrorCodeException) is one.
package com.bririlin.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}

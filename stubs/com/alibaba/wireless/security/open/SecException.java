// Stand-in for the security SDK's SecException (com.alibaba.wireless.security.open): a failed
// security component call, with the SDK's error code.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

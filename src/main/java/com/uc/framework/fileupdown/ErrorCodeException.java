package com.uc.framework.fileupdown;

/** A transfer step's failure with the server's (or the transfer's own) error code. */
public class ErrorCodeException extends com.bririlin.sdk.android.oss.ServiceException {
    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

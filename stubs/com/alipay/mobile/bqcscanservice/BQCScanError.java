// Stand-in for the Alipay scan SDK's error report (com.alipay.mobile.bqcscanservice): what failed
// and why.
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public enum ErrorType {
        CameraOpenError,
        CameraPreviewError
    }

    public final ErrorType errorType;
    public final String msg;

    public BQCScanError(ErrorType errorType, String msg) {
        this.errorType = errorType;
        this.msg = msg;
    }
}

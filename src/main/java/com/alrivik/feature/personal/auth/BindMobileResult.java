/*
 * Immutable outcome of a mobile-binding attempt, built only through the two factories because the
 * constructor is private. Success always carries error code 0, and failure carries the caller's
 * code.
 */
package com.alrivik.feature.personal.auth;

public class BindMobileResult {
    private final boolean success;
    private final int errorCode;

    private BindMobileResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

    public static BindMobileResult ofFailure(int errorCode) {
        return new BindMobileResult(false, errorCode);
    }

    public static BindMobileResult ofSuccess() {
        return new BindMobileResult(true, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns false for every success, even when asked about 0, so callers can test for one
     * failure code without checking isSuccess first.
     */
    public boolean hasErrorCode(int errorCode) {
        return !success && this.errorCode == errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "BindMobileResult{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                '}';
    }
}

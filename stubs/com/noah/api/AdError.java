// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

public class AdError {
    public static final int NO_FILL = 1001;
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(String message) {
        this(-1, message);
    }

    public AdError(int code, String message) {
        mErrorCode = code;
        mErrorMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /** Answers a listener's request with "no fill", on the main thread as the SDK's callbacks run. */
    static void noFill(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    static AdError noFill() {
        return new AdError(NO_FILL, "no ad network is reachable");
    }
}

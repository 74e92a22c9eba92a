// Stand-in for the link SDK's exception handler (com.uc.channelsdk.base.exception): an exception the
// SDK swallows is only logged.
package com.uc.channelsdk.base.exception;

public class ExceptionHandler {
    public static void processSilentException(Throwable throwable) {
        android.util.Log.w("UCLink", "silent exception", throwable);
    }
}

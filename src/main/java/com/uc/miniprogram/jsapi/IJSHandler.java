package com.uc.miniprogram.jsapi;

/**
 * Entry point for calls from JS into native code, the reverse of IJSCallback.
 */
public interface IJSHandler {
    /**
     * Invoke native API
     *
     * @param methodName native API name
     * @param argsStr JSON string
     * @param extraArgsStr JSON string
     *
     * @return result in JSON string
     */
    String invoke(String methodName, String argsStr, String extraArgsStr);

    /**
     * check if JS call should be intercepted
     */
    boolean shouldInterceptJSCall(String methodName);
}

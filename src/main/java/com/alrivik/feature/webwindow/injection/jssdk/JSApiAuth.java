package com.alrivik.feature.webwindow.injection.jssdk;

import com.uc.base.jssdk.JsSdkManager;

/**
 * The app's permission check for its JS API handlers: whether the page at the address may make the
 * call. No permission list is configured for the app's own handlers, so it takes what the JS SDK's
 * own check takes.
 */
public class JSApiAuth {
    private static final JSApiAuth INSTANCE = new JSApiAuth();

    public static JSApiAuth getInstance() {
        return INSTANCE;
    }

    public boolean checkAuth(String event, String url, String ve) {
        return JsSdkManager.getInstance().checkAuth(event, url, ve);
    }
}

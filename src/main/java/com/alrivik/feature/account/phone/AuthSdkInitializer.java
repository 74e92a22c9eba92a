package com.alrivik.feature.account.phone;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.ucweb.common.util.thread.ThreadManager;

/**
 * The one-key mobile sign-in: asks the carrier's auth SDK for this phone's number. That SDK and its
 * servers are a sign-in service that does not run here, so no number is ever offered: each ask is
 * answered null (on a worker thread, as the SDK answers), and the callers fall back to signing in
 * with the phone number and a code.
 */
public class AuthSdkInitializer {
    private static final AuthSdkInitializer INSTANCE = new AuthSdkInitializer();

    public static AuthSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void getAuthInfo(Activity activity, ValueCallback<AuthInfo> callback) {
        if (callback != null) {
            ThreadManager.execute(() -> callback.onReceiveValue(null));
        }
    }
}

package com.uc.channelsdk.activation.export;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * Channel activation: which channel or link started the app. initSession reads the starting
 * intent's link; no activation server is configured, so nothing is sent.
 */
public class Bridge {
    private static volatile Bridge sInstance;

    private final Application application;
    private final ActivationConfig config;
    private volatile Uri sessionUri;

    private Bridge(Application application, ActivationConfig config) {
        this.application = application;
        this.config = config;
    }

    public static synchronized void initialize(Application application, ActivationConfig config) {
        if (sInstance == null) {
            sInstance = new Bridge(application, config);
        }
    }

    /** The bridge made by initialize, or one without an application if none was made yet. */
    public static synchronized Bridge getInstance() {
        if (sInstance == null) {
            sInstance = new Bridge(null, new ActivationConfig());
        }
        return sInstance;
    }

    public void initSession(Intent intent) {
        sessionUri = intent == null ? null : intent.getData();
    }

    public Uri getSessionUri() {
        return sessionUri;
    }
}

package com.alrivik.cms;

import android.content.Context;

import com.alrivik.config.ReleaseConfig;
import com.uc.sdk.cms.CMSService;

/**
 * Starts the remote configuration SDK for the browser and tells which of its environments the app
 * talks to: the domestic (internal) one rather than the overseas one, and the test one in builds
 * that are not official releases.
 */
public class CMSInitManager {
    private static final CMSInitManager INSTANCE = new CMSInitManager();

    private Context mContext;

    public static CMSInitManager getInstance() {
        return INSTANCE;
    }

    /** Starts the configuration SDK with the app's context; a second call changes nothing. */
    public synchronized void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CMSService.getInstance();
    }

    /** The app is the domestic edition: it talks to the domestic (internal) servers. */
    public static boolean isInternalEnvironment() {
        return true;
    }

    /** Development and test builds use the configuration's test environment. */
    public static boolean isTestEnvironment() {
        return ReleaseConfig.isTestOrUnofficialRelease();
    }
}

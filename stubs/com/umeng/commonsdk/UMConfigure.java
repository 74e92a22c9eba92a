// Stand-in for the analytics SDK's UMConfigure (com.umeng.commonsdk): the stand-in collects nothing,
// so pre-initialisation only notes the key it was given.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String sAppKey;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
    }

    /** The SDK's start with the push secret; nothing is collected, so only the key is noted. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
    }
}

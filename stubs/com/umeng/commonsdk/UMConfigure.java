// Stand-in for the analytics SDK's UMConfigure (com.umeng.commonsdk): the stand-in collects nothing,
// so pre-initialisation only notes the key it was given.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static volatile String sAppKey;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
    }
}

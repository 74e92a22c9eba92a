// Stand-in for the phone maker's push kit (com.huawei.hms.push.HmsMessaging, served by no registry
// here): whether its token is fetched at start; its push service can't be had, so it is only kept.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private volatile boolean autoInitEnabled;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}

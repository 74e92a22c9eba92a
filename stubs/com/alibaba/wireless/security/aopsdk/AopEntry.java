// Stand-in for the privacy-interception SDK's entry (com.alibaba.wireless.security.aopsdk): its
// start-up. The interception itself goes through AopManager's bridge, so starting only keeps the
// application context.
package com.alibaba.wireless.security.aopsdk;

import android.content.Context;

public final class AopEntry {
    private static volatile Context context;

    private AopEntry() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }
}

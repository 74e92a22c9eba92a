// Stand-in for the TV cast DLNA SDK (com.tmalltv sharelib): holds the application context the SDK is given.
package com.tmalltv.tv.lib.ali_tvsharelib;

import android.content.Context;

public class SharelibCtx {
    private static Context sCtx;

    public static void setCtx(Context ctx) {
        sCtx = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context ctx() {
        return sCtx;
    }
}

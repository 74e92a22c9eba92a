// Stand-in for the TV cast DLNA SDK (com.tmalltv sharelib): whether a failed SDK assertion may crash the app.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

public class AssertEx {
    private static boolean sAllowCrash;

    public static void setAllowCrash(boolean allow) {
        sAllowCrash = allow;
    }
}

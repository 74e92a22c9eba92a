// Stand-in for the OAID SDK (com.uc.sdk.oaid.OAID): the advertising id that phone makers' services
// hand out. No such service is here, so the id is empty.
package com.uc.sdk.oaid;

import android.content.Context;

public final class OAID {
    private static volatile boolean sDebug;
    private static volatile String sCacheRootDir;

    private OAID() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void preInit(Context context) {
    }

    public static void setExternalCacheRootDir(String dir) {
        sCacheRootDir = dir;
    }

    public static void init(Context context) {
    }

    public static String getOAIDSync(Context context) {
        return "";
    }
}

// Stand-in for the TV cast DLNA SDK (com.tmalltv sharelib): this process's name.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.app.Application;

public class ProcUtil {
    public static String getMyProcName() {
        return Application.getProcessName();
    }
}

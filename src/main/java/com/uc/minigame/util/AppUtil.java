/*
 * Returns the host app's package name through the SDK's app context, or an empty string when no
 * context is available yet.
 */
package com.uc.minigame.util;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;

public class AppUtil {
    static {
        ReportUtil.addClassCallTime(704782415);
    }

    public static String getPackageName() {
        Context context = MiniGameSDK.getInstance().getAppContext();
        return context != null ? context.getPackageName() : "";
    }
}

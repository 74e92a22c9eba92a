/*
 * Returns the host app's package name from the SDK's application context, or an empty string when
 * the SDK has no context.
 */
package com.uc.miniprogram.util;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;

public class AppUtil {
    static {
        ReportUtil.addClassCallTime(696446187);
    }

    public static String getPackageName() {
        Context appContext = MiniProgramSDK.getInstance().getAppContext();
        if (appContext != null) {
            return appContext.getPackageName();
        }
        return "";
    }
}

/*
 * Shows a toast only when MiniProgramConfig.isDebug is true. That method always returns false, so
 * no toast is shown.
 */
package com.uc.miniprogram.util;

import android.content.Context;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramToast {
    static {
        ReportUtil.addClassCallTime(1424398657);
    }

    public static void show(Context context, String message, int duration) {
        if (MiniProgramConfig.isDebug()) {
            Toast.makeText(context, message, duration).show();
        }
    }
}

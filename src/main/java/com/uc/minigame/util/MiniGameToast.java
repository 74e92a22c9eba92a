/*
 * Shows a toast only when GameConfig.isDebug() returns true; otherwise the call does nothing.
 */
package com.uc.minigame.util;

import android.content.Context;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniGameToast {
    static {
        ReportUtil.addClassCallTime(687560139);
    }

    public static void show(Context context, String msg, int duration) {
        if (GameConfig.isDebug()) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}

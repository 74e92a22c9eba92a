/*
 * Supplies the Android Platform, whose name is "Android " followed by the device SDK level, built
 * once per instance: SDK_INT 34 gives "Android 34".
 */
package com.efs.tracing.kmp;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AndroidPlatform implements Platform {
    @NotNull
    private final String name = "Android " + Build.VERSION.SDK_INT;

    static {
        ReportUtil.addClassCallTime(752653074);
        ReportUtil.addClassCallTime(109814783);
    }

    @Override
    @NotNull
    public String getName() {
        return name;
    }
}

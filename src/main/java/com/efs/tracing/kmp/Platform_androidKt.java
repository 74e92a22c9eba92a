/*
 * Creates the platform object, returning a new AndroidPlatform on every createPlatform call.
 */
package com.efs.tracing.kmp;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class Platform_androidKt {
    static {
        ReportUtil.addClassCallTime(212588914);
    }

    @NotNull
    public static final Platform createPlatform() {
        return new AndroidPlatform();
    }
}

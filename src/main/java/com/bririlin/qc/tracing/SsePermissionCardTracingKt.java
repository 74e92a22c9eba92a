/*
 * Maps the permission card's type and result onto the generic dimension slots dim_0 and dim_1 for
 * tracing.
 */
package com.bririlin.qc.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 权限卡片打点 key
 */
public final class SsePermissionCardTracingKt {

    @NotNull
    public static final String KEY_PERMISSION_CARD_TYPE = "dim_0";

    @NotNull
    public static final String KEY_PERMISSION_CARD_RESULT = "dim_1";

    static {
        ReportUtil.addClassCallTime(2084277964);
    }
}

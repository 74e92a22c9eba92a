/*
 * Holds only a private TAG, "HalfElneTia", and the class-load report call.
 */
package com.bririlin.elnetia;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class HalfElneTiaKt {
    @NotNull
    private static final String TAG = "HalfElneTia";

    static {
        ReportUtil.addClassCallTime(2137720165);
    }
}

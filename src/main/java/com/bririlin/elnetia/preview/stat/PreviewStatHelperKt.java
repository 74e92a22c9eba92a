/*
 * Holds only the private TAG for the preview page stat code and reports the class load.
 */
package com.bririlin.elnetia.preview.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/** =================== 预览页埋点 helper =================== */
public final class PreviewStatHelperKt {
    @NotNull
    private static final String TAG = "PreviewStatHelper";

    static {
        ReportUtil.addClassCallTime(2069413149);
    }
}

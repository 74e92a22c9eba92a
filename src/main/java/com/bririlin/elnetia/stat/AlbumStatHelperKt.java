/*
 * Keeps the private TAG "AlbumStatHelper" for album stat helper code and reports its class load.
 */
package com.bririlin.elnetia.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/** =================== 相册埋点 helper =================== */
public final class AlbumStatHelperKt {
    @NotNull
    private static final String TAG = "AlbumStatHelper";

    static {
        ReportUtil.addClassCallTime(436913007);
    }
}

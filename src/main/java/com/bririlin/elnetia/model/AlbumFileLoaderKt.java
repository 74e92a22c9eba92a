/*
 * Declares the private TAG "AlbumLoader" and reports class loading in its static block.
 */
package com.bririlin.elnetia.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumFileLoaderKt {
    @NotNull
    private static final String TAG = "AlbumLoader";

    static {
        ReportUtil.addClassCallTime(2070244292);
    }
}

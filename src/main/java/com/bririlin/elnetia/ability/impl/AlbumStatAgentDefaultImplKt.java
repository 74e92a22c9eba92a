/*
 * Defines just the private TAG "AlbumStatAgent", which is shorter than the class name, and reports
 * the class load.
 */
package com.bririlin.elnetia.ability.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumStatAgentDefaultImplKt {
    @NotNull
    private static final String TAG = "AlbumStatAgent";

    static {
        ReportUtil.addClassCallTime(6300648);
    }
}

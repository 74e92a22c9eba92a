/*
 * Names three private action strings for album stats, select, preview and confirm, and each value
 * equals the lower-case form of its name.
 */
package com.bririlin.elnetia.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumStatHandlerKt {
    @NotNull
    private static final String SELECT_ACTION = "select";
    @NotNull
    private static final String PREVIEW_ACTION = "preview";
    @NotNull
    private static final String CONFIRM_ACTION = "confirm";

    static {
        ReportUtil.addClassCallTime(320360222);
    }
}

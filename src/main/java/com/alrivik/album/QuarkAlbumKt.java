/*
 * String constants naming two album business types. The static block reports class initialization
 * to ReportUtil.
 */
package com.alrivik.album;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QuarkAlbumKt {
    @NotNull
    public static final String ALBUM_BIZ_SCAN_KING = "scan_king";
    @NotNull
    public static final String ALBUM_BIZ_SEARCH = "aisearch";

    static {
        ReportUtil.addClassCallTime(1745565854);
    }
}

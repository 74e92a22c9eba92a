/*
 * Integer constants for album styles (0 default, 1 alternate) and for two top bar item ids, 1001
 * and 1002.
 */
package com.alrivik.album;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class QuarkAlbumConfigKt {
    public static final int ALBUM_STYLE_DEFAULT = 0;
    public static final int ALBUM_STYLE_SK = 1;

    public static final int TOP_BAR_ID_PDF_IMPORT = 1001;
    public static final int TOP_BAR_ID_WE_CHAT = 1002;

    static {
        ReportUtil.addClassCallTime(831012231);
    }
}

/*
 * Defines the integer style codes for album preview: STYLE_NORMAL is 0 and STYLE_SK is 1.
 */
package com.alrivik.feature.album.preview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SkPreviewConfigKt {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_SK = 1;

    static {
        ReportUtil.addClassCallTime(1199300326);
    }
}

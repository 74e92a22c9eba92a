/*
 * Holds the album transition duration, 250, and records class loading with the code-tracking
 * utility.
 */
package com.alrivik.feature.searchpage.anim.album;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * <p>
 * 一些用到的标识常量
 */

public final class AlbumAnimatorKt {

    private static final long ALBUM_TRANSITION_DURATION = 250;

    static {
        ReportUtil.addClassCallTime(1719838726);
    }

}

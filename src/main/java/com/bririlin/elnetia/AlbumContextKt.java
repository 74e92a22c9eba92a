/*
 * Defines three album scene id strings. Only SCENE_FULL_ALBUM matches its name, because the bottom
 * scene is "half_album" and the float scene is "album_pop".
 */
package com.bririlin.elnetia;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 相册场景标识常量
 */
public final class AlbumContextKt {
    @NotNull
    public static final String SCENE_FULL_ALBUM = "full_album";
    @NotNull
    public static final String SCENE_BOTTOM_ALBUM = "half_album";
    @NotNull
    public static final String SCENE_FLOAT_ALBUM = "album_pop";

    static {
        ReportUtil.addClassCallTime(1352142791);
    }
}

package com.alrivik.filepicker;

import org.jetbrains.annotations.NotNull;

/**
 * The float album id is the same string as FLOAT_ALBUM_NAME in ElneTiaKt.
 */
public final class AlbumBitmapCacheKt {
    @NotNull
    public static final String BIZ_ID_BOTTOM_ALBUM = "bottom_album";

    @NotNull
    public static final String BIZ_ID_FLOAT_ALBUM = "float_album";
}

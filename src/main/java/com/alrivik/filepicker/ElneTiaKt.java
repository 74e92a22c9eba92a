/*
 * Holds a log tag and three album name strings for the half-screen, scroll-open and float albums;
 * the float name equals BIZ_ID_FLOAT_ALBUM in AlbumBitmapCacheKt.
 */
package com.alrivik.filepicker;

import org.jetbrains.annotations.NotNull;

public final class ElneTiaKt {
    @NotNull
    private static final String TAG = "ElneTia";

    @NotNull
    private static final String HALF_SCREEN_ALBUM_NAME = "half_screen_album";

    @NotNull
    private static final String SCROLL_OPEN_ALBUM_NAME = "scroll_open_album";

    @NotNull
    private static final String FLOAT_ALBUM_NAME = "float_album";
}

/*
 * Holds only the log tag used by the album stat helper.
 */
package com.alrivik.filepicker.util;

import org.jetbrains.annotations.NotNull;

/**
 * 相册相关埋点
 */
public final class AlbumStatHelperKt {
    @NotNull
    private static final String TAG = "AlbumStatHelper";
}

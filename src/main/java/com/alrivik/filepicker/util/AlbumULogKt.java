/*
 * Holds only the log tag used for album logging.
 */
package com.alrivik.filepicker.util;

import org.jetbrains.annotations.NotNull;

public final class AlbumULogKt {
    @NotNull
    private static final String TAG = "AlbumULog";
}

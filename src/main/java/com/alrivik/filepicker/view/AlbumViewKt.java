/*
 * Holds only the log tag used by the album view.
 */
package com.alrivik.filepicker.view;

import org.jetbrains.annotations.NotNull;

public final class AlbumViewKt {
    @NotNull
    private static final String TAG = "AlbumView";
}

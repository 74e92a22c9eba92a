/*
 * Exposes a public transition duration of 200L and keeps a private log tag.
 */
package com.alrivik.filepicker.anim;

import org.jetbrains.annotations.NotNull;

public final class AlbumTransitionViewKt {
    public static final long TRANSITION_DURATION = 200L;

    @NotNull
    private static final String TAG = "AlbumTransitionView";
}

/*
 * Holds nothing but one public log tag constant.
 */
package com.alrivik.feature.video.proj;

import org.jetbrains.annotations.NotNull;

public final class ProjCloudVideoSelectorKt {
    @NotNull
    public static final String TAG = "ProjVideoFinder";
}

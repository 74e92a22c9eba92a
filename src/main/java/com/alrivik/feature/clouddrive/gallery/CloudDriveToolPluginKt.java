/*
 * Holds a method channel name and the method name for opening the gallery, as string constants.
 */
package com.alrivik.feature.clouddrive.gallery;

import org.jetbrains.annotations.NotNull;

public final class CloudDriveToolPluginKt {
    @NotNull
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/cloud_tool";
    @NotNull
    public static final String METHOD_OPEN_GALLERY = "open_gallery";
}

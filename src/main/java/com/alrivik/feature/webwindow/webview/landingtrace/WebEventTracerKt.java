/*
 * Shares a custom business type label and two distinct resource type codes, 1 and 2, and keeps a
 * private log tag.
 */
package com.alrivik.feature.webwindow.webview.landingtrace;

import org.jetbrains.annotations.NotNull;

public final class WebEventTracerKt {
    @NotNull
    public static final String BIZ_TYPE_CUSTOM = "custom";

    public static final int SC_RES_TYPE_VIDEO = 1;

    public static final int SC_RES_TYPE_NOVEL = 2;

    @NotNull
    private static final String TAG = "WebEventTracer";
}

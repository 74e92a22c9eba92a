/*
 * Holds only a private static log-tag string constant.
 */
package com.alrivik.base.jsi;

import org.jetbrains.annotations.NotNull;

public final class JsiInitializerKt {
    @NotNull
    private static final String TAG = "JsiInitializer";
}

/*
 * Holds JS API event-name constants for operation tasks as static final strings, plus one private
 * source tag.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import org.jetbrains.annotations.NotNull;

public final class JSApiOperationHandlerKt {
    @NotNull
    public static final String JS_API_EXIST_TASK = "operations.existTask";
    @NotNull
    private static final String TAOBAO_NU_SOURCE = "taobao_nu";
    @NotNull
    public static final String JS_API_SHOW_TASK = "operations.showTask";

}

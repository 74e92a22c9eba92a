/*
 * Holds two JS bridge method-name strings, one for a bridge API call and one that closes
 * navigation.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import org.jetbrains.annotations.NotNull;

public final class JSApiTYHandlerKt {

    @NotNull
    public final static String JS_API_CALL_TY_API = "TongyiJSBridge.callTongyiAPI";

    @NotNull
    public final static String CLOSE_METHOD = "biz.navigate.close";
}

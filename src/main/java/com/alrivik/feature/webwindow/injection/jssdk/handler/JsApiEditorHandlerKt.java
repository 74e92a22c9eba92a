/*
 * Holds the JS-SDK method names for showing and hiding the input component.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

public final class JsApiEditorHandlerKt {
    public static final String JS_API_SHOW_INPUT_COMPONENT = "base.showInputComponent";
    public static final String JS_API_HIDE_INPUT_COMPONENT = "base.hideInputComponent";
}

/*
 * Defines the public name of the in-shell trace API that adds business fields, plus private
 * class-name and category strings.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import org.jetbrains.annotations.NotNull;

final public class JSApiTraceHandlerKt {

    /**
     * 壳内提供的数据埋点 api
     */
    @NotNull
    public final static String JS_API_ADD_BIZ_FIELDS = "trace.addBizFields";
    @NotNull
    private final static String TRACE_CLASS_NAME = "JSApiTraceHandler";
    @NotNull
    private final static String TRACE_CATEGORY = "custom";

}

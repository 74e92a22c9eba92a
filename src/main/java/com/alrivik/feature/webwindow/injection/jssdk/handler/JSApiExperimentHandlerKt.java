/*
 * Declares one JS API name, experiment.getChatBucketInfo, as a string constant; the static block
 * records class initialization through ReportUtil.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiExperimentHandlerKt {
    @NotNull
    public static final String JS_API_EXPERIMENT_GET_CHAT_BUCKET_INFO = "experiment.getChatBucketInfo";

    static {
        ReportUtil.addClassCallTime(224798321);
    }
}

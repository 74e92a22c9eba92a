/*
 * Holds two string constants naming the rtrecord recording-duration and audio-upload calls, and
 * reports a call time through ReportUtil once when the class first loads.
 */
package com.aliyun.tongyi.realtimerecording.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSRealtimeRecordingHandlerKt {
    @NotNull
    public static final String JS_API_RTRECORD_GET_DURATION_INFO = "rtrecord.getRecordingDurationInfo";
    @NotNull
    public static final String JS_API_RTRECORD_UPLOAD_AUDIO = "rtrecord.uploadRealtimeRecordingAudio";

    static {
        ReportUtil.addClassCallTime(1005752624);
    }
}

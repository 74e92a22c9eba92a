/*
 * Factory for IRTCManager: createRTCManager takes init parameters plus a function that receives a
 * Continuation for Result<Unit>, the shape of a Kotlin suspend lambda, and its return is declared
 * @NotNull.
 */
package com.aliyun.alirtc.v2.api;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface IRTCService {

    /**
     * 创建RTCManager
     *
     * @return RTCManager
     */
    @NotNull
    IRTCManager createRTCManager(@NotNull RTCManagerInitParam rtcManagerInitParam,
                                 @NotNull Function1<? super Continuation<? super Result<Unit>>, ?> initRTC2Callback);
}

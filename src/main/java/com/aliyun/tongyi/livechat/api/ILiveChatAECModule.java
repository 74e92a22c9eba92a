/*
 * Declares the AEC module's load, init, process and release calls as Kotlin suspending functions,
 * each taking a Continuation and returning its result or the suspension marker. process turns a
 * byte array and a float into a pair of byte arrays.
 */
package com.aliyun.tongyi.livechat.api;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ILiveChatAECModule {
    @Nullable
    Object ensureLoadSuccess(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object init(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object process(@NotNull byte[] data, float value, @NotNull Continuation<? super Pair<byte[], byte[]>> continuation);

    @Nullable
    Object release(@NotNull Continuation<? super Boolean> continuation);
}

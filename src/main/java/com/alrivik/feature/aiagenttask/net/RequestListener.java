/*
 * Request callback pair: a non-null T on success, or an int code with a possibly null message on
 * failure.
 */
package com.alrivik.feature.aiagenttask.net;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestListener<T extends BaseAiAgentTaskData> {
    void onSuccess(@NotNull T t);

    void onFailed(int code, @Nullable String msg);
}

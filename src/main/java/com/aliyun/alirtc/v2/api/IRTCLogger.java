/*
 * Logging sink with info-level logI and error-level logE, each taking a tag and content.
 */
package com.aliyun.alirtc.v2.api;

import org.jetbrains.annotations.NotNull;

public interface IRTCLogger {
    void logI(@NotNull String tag, @NotNull String content);
    void logE(@NotNull String tag, @NotNull String content);
}

/*
 * Lists the request error categories, each pairing a lowercase type string with a long prefix
 * value read through getErrorPrefix.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

// 错误类型，错误码的前半部分
public enum QcQARequestErrorType {
    // 连接错误
    HTTP_ERROR("http_error", 4294967296L),

    SERVICE_ERROR("service_error", 8589934592L),

    UNKNOWN_ERROR("unknown_error", 17179869184L),

    USER_CANCEL("user_cancel", 34359738368L),

    // 预请求过程中的错误
    PREPARE_ERROR("prepare_error", 64424509440L),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String type;

    /**
     * Held as a long because every prefix is larger than Integer.MAX_VALUE, the smallest being
     * 4294967296 on HTTP_ERROR.
     */
    private final long errorPrefix;

    /**
     * Both fields are set once here and never change afterwards.
     */
    QcQARequestErrorType(String type, long errorPrefix) {
        this.type = type;
        this.errorPrefix = errorPrefix;
    }

    public final long getErrorPrefix() {
        return this.errorPrefix;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<QcQARequestErrorType> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists the service error codes, each pairing a code string with a small positive integer suffix
 * from 1 to 7 in declaration order.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

// 错误码
public enum QcQARequestServiceErrorCode {
    // 通用错误
    ERROR("ERROR", 1),

    // 消息错误
    ERROR_MESSAGE("ERROR_MESSAGE", 2),

    // 安审错误
    ERROR_AUDIT("ERROR_AUDIT", 3),

    // 风控错误
    ERROR_SECURITY("ERROR_SECURITY", 4),

    // 网络错误
    ERROR_NETWORK("ERROR_NETWORK", 5),

    // 异常
    ERROR_EXCEPTION("ERROR_EXCEPTION", 6),

    // 关闭
    ERROR_CLOSE("ERROR_CLOSE",  7),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Always equal to the constant's own name, as with "ERROR_AUDIT" for ERROR_AUDIT.
     */
    @NotNull
    private final String code;

    /**
     * Read through getErrorSuffix, and since values run 1 to 7, ordinal plus one currently gives
     * the same number.
     */
    private final int errorSuffix;

    QcQARequestServiceErrorCode(String code, int errorSuffix) {
        this.code = code;
        this.errorSuffix = errorSuffix;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    public final int getErrorSuffix() {
        return this.errorSuffix;
    }

    @NotNull
    public static EnumEntries<QcQARequestServiceErrorCode> getEntries() {
        return $ENTRIES;
    }
}

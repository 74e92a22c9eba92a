/*
 * Enumerates five upload failure kinds with codes -1 through -5 and short English messages, read
 * through getCode and getErrorMsg; getEntries returns all constants in declaration order.
 */
package com.bririlin.qc.service.upload;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QcUploadErrorCode {
    NETWORK_ERROR(-1, "upload error"),
    AUDIT_ERROR(-2, "audit error"),
    TASK_NOT_EXIST(-3, "task not exist"),
    FILE_NOT_EXIST(-4, "file not exist"),
    CONFIG_NOT_EXIST(-5, "config not exist");

    /**
     * Computed once at class initialization from values(), so the same list is shared across
     * calls.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int code;

    @NotNull
    private final String errorMsg;

    QcUploadErrorCode(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getErrorMsg() {
        return this.errorMsg;
    }

    @NotNull
    public static EnumEntries<QcUploadErrorCode> getEntries() {
        return $ENTRIES;
    }
}

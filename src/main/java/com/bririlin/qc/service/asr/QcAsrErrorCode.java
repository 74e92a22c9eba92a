/*
 * Enumerates four speech-recognition failure kinds, each pairing a negative integer code with a
 * fixed English message read through getCode and getErrorMsg; getEntries exposes every constant in
 * declaration order.
 */
package com.bririlin.qc.service.asr;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QcAsrErrorCode {
    NETWORK_ERROR(-1, "asr network error"),
    TASK_EXPIRED(-2, "asr task expired"),
    RECOGNIZE_FAILED(-3, "asr recognize failed"),
    TIMEOUT(-4, "asr timeout");

    /**
     * Built once from values() when the enum class initializes, so getEntries hands back the same
     * list on every call instead of a fresh array.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int code;

    @NotNull
    private final String errorMsg;

    QcAsrErrorCode(int code, String errorMsg) {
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
    public static EnumEntries<QcAsrErrorCode> getEntries() {
        return $ENTRIES;
    }
}

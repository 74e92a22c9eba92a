/*
 * Lists the states of an AI subtitle generation task, each with an int code from 0 to 3 that
 * getStatus returns; getEntries gives the constants in declaration order.
 */
package com.bririlin.kmp.kmp_clouddrive.video.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AISubtitleGenerateStatus {
    TASK_NOT_EXIST(0),
    TRANSFERING(1),
    TRANSFER_SUCCESS(2),
    TRANSFER_FAIL(3);

    /**
     * Built once at class load from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int status;
    AISubtitleGenerateStatus(int status) {
        this.status = status;
    }
    public final int getStatus() {
        return status;
    }

    @NotNull
    public static EnumEntries<AISubtitleGenerateStatus> getEntries() {
        return $ENTRIES;
    }
}

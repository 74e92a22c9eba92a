/*
 * Maps upload failures to negative codes from -1 to -4, each with a retry flag. Only UPLOAD_ERROR
 * (-2) has canRetry true; review failure, oversized file and bad format report false.
 */
package com.alrivik.chat.upload.serivce;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadErrorCode {
    REVIEW_FAIL(-1, false),
    UPLOAD_ERROR(-2, true),
    FILE_TOO_LARGE(-3, false),
    FILE_FORMAT_ERROR(-4, false);

    private static final EnumEntries<UploadErrorCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final boolean canRetry;
    private final int code;

    /**
     * Arguments come in as code, then canRetry; for example FILE_TOO_LARGE yields code -3 and
     * canRetry false.
     */
    UploadErrorCode(int code, boolean canRetry) {
        this.code = code;
        this.canRetry = canRetry;
    }

    public final boolean getCanRetry() {
        return this.canRetry;
    }

    /**
     * Codes are distinct negatives, so zero or any positive value matches no constant.
     */
    public final int getCode() {
        return this.code;
    }

    @NotNull
    public static EnumEntries<UploadErrorCode> getEntries() {
        return $ENTRIES;
    }
}

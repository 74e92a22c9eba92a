/*
 * Upload lifecycle states, each with a fixed int from getValue: IDLE 0, ING 1, SUCCESS 2, FAIL 3,
 * CANCELED 4, matching declaration order, so the value equals ordinal() for every entry.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum State {
    IDLE(0),
    ING(1),
    SUCCESS(2),
    FAIL(3),
    CANCELED(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    State(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<State> getEntries() {
        return $ENTRIES;
    }
}

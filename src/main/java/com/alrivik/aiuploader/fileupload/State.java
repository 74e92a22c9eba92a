/*
 * Enumerates five upload states, each holding an int value equal to its position, 0 for IDLE
 * through 4 for CANCELED, and exposes them as a Kotlin EnumEntries list.
 */
package com.alrivik.aiuploader.fileupload;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum State {
    IDLE(0),
    ING(1),
    SUCCESS(2),
    FAIL(3),
    CANCELED(4);

    private final int value;
    /**
     * Built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries<State> entries = EnumEntriesKt.enumEntries(values());

    private State(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<State> getEntries() {
        return entries;
    }
}

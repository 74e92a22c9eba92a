/*
 * Tells whether text input is in normal or voice mode, and each mode carries a lowercase string
 * that getState returns.
 */
package com.alrivik.chat_native.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TextInputState {
    NORMAL("normal"),
    VOICE("voice");

    /**
     * Built once from values(), so every getEntries call returns the same list.
     */
    private static final EnumEntries<TextInputState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String state;

    TextInputState(String str) {
        this.state = str;
    }

    @NotNull
    public final String getState() {
        return this.state;
    }

    @NotNull
    public static EnumEntries<TextInputState> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Names the two input modes, text and voice, each paired with a lowercase string returned by
 * getState().
 */
package com.alrivik.chat.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TextInputState {
    NORMAL("normal"),
    VOICE("voice");

    /**
     * Created once from values(), so getEntries() yields NORMAL then VOICE, the same order as
     * ordinal().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private TextInputState(String state) {
        this.state = state;
    }

    @NotNull
    private final String state;

    @NotNull
    public final String getState() {
        return this.state;
    }

    @NotNull
    public static EnumEntries<TextInputState> getEntries() {
        return $ENTRIES;
    }
}

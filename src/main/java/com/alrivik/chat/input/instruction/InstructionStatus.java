/*
 * Defines the two states of an instruction item, normal and selected, each tied to a lowercase
 * string returned by getStr().
 */
package com.alrivik.chat.input.instruction;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InstructionStatus {
    NORMAL("normal"),
    SELECTED("selected");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Each constant passes its string form here once, so getStr() always returns that fixed
     * literal.
     */
    private InstructionStatus(String str) {
        this.str = str;
    }

    @NotNull
    private final String str;

    @NotNull
    public final String getStr() {
        return this.str;
    }

    @NotNull
    public static EnumEntries<InstructionStatus> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists four send states, each carrying a lowercase string form, and offers a check that groups
 * the two in-flight states together.
 */
package com.alrivik.chat.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SendStatus {
    DEFAULT("default"),
    SENDING("sending"),
    RECEIVING("receiving"),
    COMPLETE("complete");

    /**
     * Built once from values(), so getEntries() returns the same list in declaration order:
     * DEFAULT, SENDING, RECEIVING, COMPLETE.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SendStatus(String s) {
        this.status = s;
    }

    @NotNull
    private final String status;

    @NotNull
    public final String getStatus() {
        return this.status;
    }

    /**
     * True only for SENDING and RECEIVING; DEFAULT and COMPLETE both return false, so a finished
     * send counts as not processing.
     */
    public final boolean isSendProcessingStatus() {
        SendStatus current;
        return (current = this) == SENDING || current == RECEIVING;
    }

    @NotNull
    public static EnumEntries<SendStatus> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Names the send states of the input, each state carrying a lowercase string that getStatus
 * returns.
 */
package com.alrivik.chat_native.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SendStatus {
    DEFAULT("default"),
    SENDING("sending"),
    RECEIVING("receiving"),
    COMPLETE("complete");

    /**
     * Cached list of all four states in declaration order, returned by getEntries.
     */
    private static final EnumEntries<SendStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String status;


    /**
     * True only for SENDING and RECEIVING; DEFAULT and COMPLETE both give false.
     */
    public final boolean isSendProcessingStatus() {
        return this == SENDING || this == RECEIVING;
    }

    SendStatus(String str) {
        this.status = str;
    }

    @NotNull
    public final String getStatus() {
        return this.status;
    }

    @NotNull
    public static EnumEntries<SendStatus> getEntries() {
        return $ENTRIES;
    }
}

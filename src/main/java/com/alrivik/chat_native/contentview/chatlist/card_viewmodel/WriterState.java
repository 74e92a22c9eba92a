package com.alrivik.chat_native.contentview.chatlist.card_viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WriterState {
    IDLE,
    TYPING,
    COMPLETE

    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Only COMPLETE counts as complete. IDLE and TYPING both return false.
     */
    public final boolean isComplete() {
        return this == COMPLETE;
    }

    @NotNull
    public static EnumEntries<WriterState> getEntries() {
        return $ENTRIES;
    }
}

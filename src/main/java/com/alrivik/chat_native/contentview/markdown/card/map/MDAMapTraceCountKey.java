package com.alrivik.chat_native.contentview.markdown.card.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MDAMapTraceCountKey {
    START("indcnt_0"),
    ERROR("indcnt_1");

    /**
     * Built from values() when the enum loads, listing START before ERROR.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MDAMapTraceCountKey(String s) {
        this.statName = s;
    }

    @NotNull
    private final String statName;

    @NotNull
    public final String getStatName() {
        return statName;
    }

    @NotNull
    public static EnumEntries<MDAMapTraceCountKey> getEntries() {
        return $ENTRIES;
    }
}

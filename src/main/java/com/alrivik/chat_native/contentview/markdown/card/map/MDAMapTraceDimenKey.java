package com.alrivik.chat_native.contentview.markdown.card.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MDAMapTraceDimenKey {
    UNKNOWN("dim_0", 0),
    POLY_LINE("dim_0", 1),
    TMCS("dim_0", 2),
    TMCS_FUTURE("dim_0", 3);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MDAMapTraceDimenKey(String s, int i) {
        this.statName = s;
        // Because statName is the same for every entry, callers need value to tell, for example,
        // TMCS (2) from TMCS_FUTURE (3).
        this.value = i;
    }

    @NotNull
    private final String statName;
    private final int value;

    @NotNull
    public final String getStatName() {
        return statName;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<MDAMapTraceDimenKey> getEntries() {
        return $ENTRIES;
    }
}

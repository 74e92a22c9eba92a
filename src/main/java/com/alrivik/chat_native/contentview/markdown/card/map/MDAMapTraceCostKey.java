package com.alrivik.chat_native.contentview.markdown.card.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MDAMapTraceCostKey {
    /**
     * Uses indavg_0 and indavg_1. MDAMapTraceAvgKey continues with indavg_2 and indavg_3 in the
     * same index range.
     */
    PARSE_JSON_COST("indavg_0"),
    UPDATE_AMAP_COST("indavg_1");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MDAMapTraceCostKey(String s) {
        this.statName = s;
    }

    @NotNull
    private final String statName;

    @NotNull
    public final String getStatName() {
        return statName;
    }

    @NotNull
    public static EnumEntries<MDAMapTraceCostKey> getEntries() {
        return $ENTRIES;
    }
}

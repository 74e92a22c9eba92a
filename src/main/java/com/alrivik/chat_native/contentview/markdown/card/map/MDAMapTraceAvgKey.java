package com.alrivik.chat_native.contentview.markdown.card.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MDAMapTraceAvgKey {
    /**
     * Numbering continues from the cost keys, which use indavg_0 and indavg_1, so the four avg
     * names do not collide.
     */
    POLYLINE_SIZE("indavg_2"),
    POINT_SIZE("indavg_3");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MDAMapTraceAvgKey(String s) {
        this.statName = s;
    }

    @NotNull
    private final String statName;

    @NotNull
    public final String getStatName() {
        return statName;
    }

    @NotNull
    public static EnumEntries<MDAMapTraceAvgKey> getEntries() {
        return $ENTRIES;
    }
}

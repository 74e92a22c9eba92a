/*
 * Chooses how incremental streamed updates are handled, with each strategy tied to a fixed integer
 * type.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QcSseIncrementalStrategy {
    // 无策略
    NONE(0),

    // iframe去重策略
    MULTI_IFRAME_DEDUPLICATION(1);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * 0 for no strategy and 1 for iframe deduplication, each equal to the constant's ordinal.
     */
    private final int type;

    QcSseIncrementalStrategy(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<QcSseIncrementalStrategy> getEntries() {
        return $ENTRIES;
    }
}

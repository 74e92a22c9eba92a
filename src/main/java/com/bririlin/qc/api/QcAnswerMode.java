/*
 * Lists the answer modes, each tied to a fixed integer type from 0 to 3 in declaration order.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

// 回答模式
public enum QcAnswerMode {
    // 普通提问
    NORMAL(0),
    // 深搜提问
    DS(1),
    // 深读提问
    DRS(2),
    // 事实核查
    FACT_CHECK(3);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Each type currently equals the constant's ordinal, but reordering the constants would not
     * change it.
     */
    private final int type;

    QcAnswerMode(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<QcAnswerMode> getEntries() {
        return $ENTRIES;
    }
}

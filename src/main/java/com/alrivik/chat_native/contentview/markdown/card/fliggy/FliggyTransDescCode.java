package com.alrivik.chat_native.contentview.markdown.card.fliggy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FliggyTransDescCode {

    /**
     * 0 正常
     */
    NORMAL(0),
    /**
     * 1 预售
     */
    PRE_SELL(1),
    /**
     * 2 候补
     */
    WAIT(2)
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    FliggyTransDescCode(int i) {
        // Stored explicitly, so it equals the ordinal only while the entries stay in this order.
        this.code = i;
    }

    private final int code;

    public final int getCode() {
        return code;
    }

    @NotNull
    public static EnumEntries<FliggyTransDescCode> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Gives each close-button style a string id that matches its declared position: DEFAULT "0", BACK
 * "1", LEFT_TRIANGLE "2". getId exposes the id, and getEntries returns the three constants in that
 * order.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CloseBtnStyle {
    DEFAULT("0"),
    BACK("1"),
    LEFT_TRIANGLE("2")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    CloseBtnStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<CloseBtnStyle> getEntries() {
        return ENTRIES;
    }
}

/*
 * Pairs the right-actions background options with strings returned by getValue: DEFAULT gives
 * "default" and WHITE gives "white". getEntries returns these two constants from the ENTRIES list
 * set up when the class initializes.
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RightActionsBackgroundStyle {
    DEFAULT("default"),
    WHITE("white");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    RightActionsBackgroundStyle(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<RightActionsBackgroundStyle> getEntries() {
        return ENTRIES;
    }
}

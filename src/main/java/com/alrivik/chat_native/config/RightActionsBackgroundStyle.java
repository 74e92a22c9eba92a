/*
 * Background styles for the right-hand actions, each carrying the string it maps to: default or
 * white. getEntries returns the Kotlin EnumEntries list in declaration order.
 */
package com.alrivik.chat_native.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RightActionsBackgroundStyle {
    DEFAULT("default"),

    WHITE("white");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    RightActionsBackgroundStyle(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<RightActionsBackgroundStyle> getEntries() {
        return $ENTRIES;
    }
}

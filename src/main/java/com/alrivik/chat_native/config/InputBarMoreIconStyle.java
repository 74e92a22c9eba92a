/*
 * Styles for the more icon in the input bar, each carrying the string it maps to: default or no.
 * getEntries returns the Kotlin EnumEntries list in declaration order.
 */
package com.alrivik.chat_native.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InputBarMoreIconStyle {
    DEFAULT("default"),

    NONE("no");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    InputBarMoreIconStyle(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<InputBarMoreIconStyle> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Maps the input bar more-icon styles to strings read by getValue: DEFAULT to "default" and NONE
 * to "no", so NONE's string differs from its name. getEntries returns the cached list.
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InputBarMoreIconStyle {
    DEFAULT("default"),
    NONE("no");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    InputBarMoreIconStyle(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<InputBarMoreIconStyle> getEntries() {
        return ENTRIES;
    }
}

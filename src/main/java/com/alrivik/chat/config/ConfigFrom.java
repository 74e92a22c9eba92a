/*
 * Maps CACHE to the type string "local" and REMOTE to "remote". These strings are read through
 * getType rather than getId, and getEntries returns both constants in one cached list.
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConfigFrom {
    CACHE("local"),
    REMOTE("remote")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    ConfigFrom(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    @NotNull
    public static EnumEntries<ConfigFrom> getEntries() {
        return ENTRIES;
    }
}

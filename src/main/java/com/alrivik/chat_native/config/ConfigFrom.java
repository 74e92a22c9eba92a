/*
 * Tells where a configuration came from, local cache or remote, and gives each source a string
 * type, local or remote; getEntries lists both constants in declaration order.
 */
package com.alrivik.chat_native.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConfigFrom {
    CACHE("local"),
    REMOTE("remote");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    ConfigFrom(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<ConfigFrom> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Three constants, GLOBAL, BIZ and UNKNOWN, each carrying a string from getValue. UNKNOWN's string
 * is the abbreviation unk, not unknown, so matching by string must use getValue rather than
 * name().
 */
package com.alrivik.chat.trace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Type {
    GLOBAL("global"),
    BIZ("biz"),
    UNKNOWN("unk");

    private static final EnumEntries<Type> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    Type(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<Type> getEntries() {
        return $ENTRIES;
    }
}

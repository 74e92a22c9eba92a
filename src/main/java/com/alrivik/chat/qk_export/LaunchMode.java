/*
 * Enum with one launch mode whose string form is single_top. getTypeString returns that string,
 * and getEntries returns every constant in declaration order.
 */
package com.alrivik.chat.qk_export;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LaunchMode {
    SINGLE_TOP("single_top");

    /**
     * Built once from values() during class initialization, so each getEntries call reuses the
     * same list instead of copying the array.
     */
    private static final EnumEntries<LaunchMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String typeString;

    LaunchMode(String typeString) {
        this.typeString = typeString;
    }

    @NotNull
    public final String getTypeString() {
        return this.typeString;
    }

    @NotNull
    public static EnumEntries<LaunchMode> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Defines the translation history options, both read through getId: DEFAULT with id "no" and SHOW
 * with id "show". getEntries returns the list of the two, built once from values().
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TranslationHistoryStyle {
    DEFAULT("no"),
    SHOW("show");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    TranslationHistoryStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<TranslationHistoryStyle> getEntries() {
        return ENTRIES;
    }
}

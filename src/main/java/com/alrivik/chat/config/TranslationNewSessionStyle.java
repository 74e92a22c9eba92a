/*
 * Defines the translation new-session options with getId strings "no" for DEFAULT and "show" for
 * SHOW. getEntries returns both from a list created at class initialization.
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TranslationNewSessionStyle {
    DEFAULT("no"),
    SHOW("show");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    TranslationNewSessionStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<TranslationNewSessionStyle> getEntries() {
        return ENTRIES;
    }
}

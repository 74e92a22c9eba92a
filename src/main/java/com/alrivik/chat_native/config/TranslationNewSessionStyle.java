/*
 * Display styles for a new translation session, each with a string id. DEFAULT carries the id no,
 * not default, so matching by id must use no; getEntries keeps declaration order.
 */
package com.alrivik.chat_native.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TranslationNewSessionStyle {
    DEFAULT("no"),

    SHOW("show");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    TranslationNewSessionStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public static EnumEntries<TranslationNewSessionStyle> getEntries() {
        return $ENTRIES;
    }
}

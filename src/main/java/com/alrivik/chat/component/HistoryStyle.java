/*
 * Names two history options, both read through getId. DEFAULT's id is "no", not "default", and
 * SHOW's is "show". getEntries gives the cached constant list.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HistoryStyle {
    DEFAULT("no"),
    SHOW("show")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    HistoryStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<HistoryStyle> getEntries() {
        return ENTRIES;
    }
}

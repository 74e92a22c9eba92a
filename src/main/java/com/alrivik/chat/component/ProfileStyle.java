/*
 * Defines the two profile options with getId strings "no" for DEFAULT and "show" for SHOW, so
 * DEFAULT's id is not the word default. getEntries gives the cached constant list.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ProfileStyle {
    DEFAULT("no"),
    SHOW("show")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    ProfileStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<ProfileStyle> getEntries() {
        return ENTRIES;
    }
}

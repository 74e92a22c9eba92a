/*
 * Holds the two new-session options, read by getId: DEFAULT carries id "no" and SHOW carries
 * "show". getEntries returns the list of both, made once when the class initializes.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NewSessionStyle {
    DEFAULT("no"),
    SHOW("show")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    NewSessionStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<NewSessionStyle> getEntries() {
        return ENTRIES;
    }
}

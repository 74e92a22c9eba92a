/*
 * Maps the two agent-menu options to string ids read through getId: DEFAULT to "default" and NO to
 * "no". getEntries returns the constant list cached in ENTRIES when the class initializes.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AgentMenuStyle {
    DEFAULT("default"),
    NO("no")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    AgentMenuStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<AgentMenuStyle> getEntries() {
        return ENTRIES;
    }
}

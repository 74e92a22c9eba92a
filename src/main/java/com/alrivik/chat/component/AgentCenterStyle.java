/*
 * Pairs each agent-center option with the string id getId returns: HIDE is "0" and STYLE_1 is "1".
 * getEntries hands back one list of these constants, built when the class initializes.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AgentCenterStyle {
    HIDE("0"),
    STYLE_1("1")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    AgentCenterStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<AgentCenterStyle> getEntries() {
        return ENTRIES;
    }
}

/*
 * Assigns six logo view styles their getId strings. DEFAULT "0", LOGO_WITH_NAME "1" and NOLOGO "2"
 * are digits, while the other three are words such as "center_logo", so not every id is numeric.
 * getEntries lists all six in declared order.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LogoViewStyle {
    DEFAULT("0"),
    LOGO_WITH_NAME("1"),
    NOLOGO("2"),
    CENTER_LOGO("center_logo"),
    STUDY_CHAT_LOGO_VIEW("study_chat_logo"),
    SESSION_TITLE_TYPE("session_title_type");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    LogoViewStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<LogoViewStyle> getEntries() {
        return ENTRIES;
    }
}

/*
 * Lists three title-bar styles whose getId strings follow declaration order: DEFAULT "0",
 * TEXT_WITH_IMAGE "1" and TEXT_IMAGE_AI_TRACK_BUTTON "2". getEntries returns the same cached list
 * of them on every call.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CustomTitleBarStyle {
    DEFAULT("0"),
    TEXT_WITH_IMAGE("1"),
    TEXT_IMAGE_AI_TRACK_BUTTON("2")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    CustomTitleBarStyle(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<CustomTitleBarStyle> getEntries() {
        return ENTRIES;
    }
}

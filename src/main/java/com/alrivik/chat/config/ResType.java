/*
 * Tags a resource as IMAGE with type "image" or FILE with type "file", each string available from
 * getType. getEntries returns both constants through a list built once at class initialization.
 */
package com.alrivik.chat.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResType {
    IMAGE("image"),
    FILE("file")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    ResType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    @NotNull
    public static EnumEntries<ResType> getEntries() {
        return ENTRIES;
    }
}

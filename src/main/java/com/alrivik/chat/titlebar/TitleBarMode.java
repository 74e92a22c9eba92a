/*
 * Names three title bar modes, default, select and hide, each mapped to the lowercase string that
 * getTypeString returns. getEntries gives the fixed list in declaration order.
 */
package com.alrivik.chat.titlebar;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TitleBarMode {
    DEFAULT("default"),
    SELECT("select"),
    HIDE("hide");

    /**
     * Created once from values() when the enum initializes and reused on every call.
     */
    private static final EnumEntries<TitleBarMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String typeString;

    TitleBarMode(String typeString) {
        this.typeString = typeString;
    }

    @NotNull
    public final String getTypeString() {
        return this.typeString;
    }

    @NotNull
    public static EnumEntries<TitleBarMode> getEntries() {
        return $ENTRIES;
    }
}

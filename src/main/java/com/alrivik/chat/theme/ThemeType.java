/*
 * Lists three themes. DAY and NIGHT carry true and IMMERSIVE carries false, a flag exposed through
 * getDayOrNight, while getEntries returns all three in declaration order.
 */
package com.alrivik.chat.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ThemeType {
    DAY(true),
    NIGHT(true),
    IMMERSIVE(false);

    private static final EnumEntries<ThemeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final boolean dayOrNight;

    ThemeType(boolean dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public final boolean getDayOrNight() {
        return this.dayOrNight;
    }

    @NotNull
    public static EnumEntries<ThemeType> getEntries() {
        return $ENTRIES;
    }
}

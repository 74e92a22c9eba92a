/*
 * Two page modes, COMMON and CUSTOM.
 */
package com.alrivik.feature.searchpage.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PageMode {
    COMMON,
    CUSTOM;

    /**
     * Wraps values() once at class load, so getEntries returns this single shared list in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PageMode> getEntries() {
        return $ENTRIES;
    }
}

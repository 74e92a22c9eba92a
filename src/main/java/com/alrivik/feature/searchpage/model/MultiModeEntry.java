/*
 * Two entry points, HOMEPAGE and SEARCH_PAGE.
 */
package com.alrivik.feature.searchpage.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MultiModeEntry {
    HOMEPAGE,
    SEARCH_PAGE;

    /**
     * Built once from values() at class load, so getEntries returns the same list object on every
     * call, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MultiModeEntry> getEntries() {
        return $ENTRIES;
    }
}

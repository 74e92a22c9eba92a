/*
 * Gives each file kind an integer code through getType(). The codes are not the same as the
 * ordinals: OTHER is 7 while its ordinal is 4. Always use getType() when converting to a code and
 * never ordinal().
 */
package com.bririlin.kmp.kmp_clouddrive.share;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FileType {
    FOLDER(0),
    FILE(1),
    IMAGE(2),
    VIDEO(3),
    OTHER(7);

    /**
     * Built once from values() and returned by getEntries() without rebuilding it.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;

    FileType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<FileType> getEntries() {
        return $ENTRIES;
    }
}

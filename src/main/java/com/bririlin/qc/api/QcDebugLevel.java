/*
 * Three build levels: the two debug levels both count as debuggable, and only RELEASE counts as
 * release.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QcDebugLevel {
    STRICT_DEBUG,
    DEBUG,
    RELEASE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * True for STRICT_DEBUG as well, so it cannot tell the two debug levels apart.
     */
    public final boolean isDebuggable() {
        return this == DEBUG || this == STRICT_DEBUG;
    }

    public final boolean isRelease() {
        return this == RELEASE;
    }

    @NotNull
    public static EnumEntries<QcDebugLevel> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Names the protocol versions, each carrying its version string, or null for the unmaintained one.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 协议版本
public enum ProtocolVersion {
    // 不维护的历史遗留版本
    Deprecated(null),

    // v2
    V2("v2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Null only for Deprecated, so callers of getVersion must handle a missing value.
     */
    @Nullable
    private final String version;

    ProtocolVersion(String version) {
        this.version = version;
    }

    @Nullable
    public final String getVersion() {
        return this.version;
    }

    @NotNull
    public static EnumEntries<ProtocolVersion> getEntries() {
        return $ENTRIES;
    }
}

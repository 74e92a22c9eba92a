/*
 * Enumerates four extra input sources: capture, album, document and live. Each is paired with the
 * lowercase string that getType returns, and getEntries lists them in declaration order.
 */
package com.alrivik.chat.qk_export;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MoreInputType {
    CAPTURE("capture"),
    ALBUM("album"),
    DOCUMENT("document"),
    LIVE("live");

    /**
     * Fixed once during class initialization and shared by every getEntries call.
     */
    private static final EnumEntries<MoreInputType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    MoreInputType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<MoreInputType> getEntries() {
        return $ENTRIES;
    }
}

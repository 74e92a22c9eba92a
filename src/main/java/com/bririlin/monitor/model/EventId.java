/*
 * Maps each of five monitor event kinds to a fixed numeric id string that getId returns. It also
 * exposes all five constants through getEntries.
 */
package com.bririlin.monitor.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EventId {
    PAGE_SHOW("2200"),
    SHOW("2201"),
    HIT("2101"),
    CUSTOM("19999"),
    STARTUP("1012");

    /**
     * Built once when the enum loads, so getEntries returns the same list on each call, whereas
     * values() hands back a new array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String id;

    EventId(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public static EnumEntries<EventId> getEntries() {
        return $ENTRIES;
    }
}

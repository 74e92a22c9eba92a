/*
 * Enumerates four update kinds, each carrying a fixed integer code from 0 to 3 that matches its
 * declaration order and is read through getType.
 */
package com.alrivik.feature.clouddrive.download.monitor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UpdateType {
    DEFAULT(0),
    CLOUDDRIVE_START(1),
    TASK_START(2),
    SPEED_UPDATE(3);

    /**
     * Built once from values(), so getEntries returns the same instance on every call.
     */
    private static final EnumEntries<UpdateType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    UpdateType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<UpdateType> getEntries() {
        return $ENTRIES;
    }
}

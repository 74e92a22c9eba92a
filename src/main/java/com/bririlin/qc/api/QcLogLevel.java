/*
 * Two log levels, each carrying a level name, where RELEASE carries "error" rather than its own
 * name.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

// 日志级别
public enum QcLogLevel {
    DEBUG("debug"),
    /**
     * getValue here returns "error", not "release".
     */
    RELEASE("error");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    QcLogLevel(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    /**
     * Identity checks on the constant, so the value strings play no part in isDebug or isRelease.
     */
    public final boolean isDebug() {
        return this == DEBUG;
    }

    public final boolean isRelease() {
        return this == RELEASE;
    }

    @NotNull
    public static EnumEntries<QcLogLevel> getEntries() {
        return $ENTRIES;
    }
}

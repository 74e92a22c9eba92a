/*
 * Enumerates three account types, each carrying a lowercase string value that getValue returns.
 * getEntries returns the entries list built once from values() when the class initializes.
 */
package com.bririlin.kmp.base.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoginAccountType { PHONE("phone"),
    YESCAN("yescan"),
    STARTUP("startup");

    private static final EnumEntries<LoginAccountType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;
    LoginAccountType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<LoginAccountType> getEntries() {
        return $ENTRIES;
    }
}

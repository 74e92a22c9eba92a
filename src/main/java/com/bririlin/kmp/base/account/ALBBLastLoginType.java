/*
 * Enumerates login kinds, each bound to a fixed integer code from 0 to 7 in declaration order.
 * getValue returns that code, and getEntries returns the Kotlin entries list built once from
 * values().
 */
package com.bririlin.kmp.base.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ALBBLastLoginType { ManualLogin(0),
    AutoLogin(1),
    TaobaoSSOLogin(2),
    AlipaySSOLogin(3),
    SNSLogin(4),
    CheckSession(5),
    OpenAccountUnifyLogin(6),
    SwitchAccount(7);

    private static final EnumEntries<ALBBLastLoginType> $ENTRIES = EnumEntriesKt.enumEntries(values());
/**
 * Integer code supplied by each constant's constructor call; no two constants share a code.
 */
private final int value;
    ALBBLastLoginType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<ALBBLastLoginType> getEntries() {
        return $ENTRIES;
    }
}

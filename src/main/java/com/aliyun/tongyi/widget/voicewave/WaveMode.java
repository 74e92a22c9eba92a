/*
 * Enum of two constants, UP_DOWN and LEFT_RIGHT; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.aliyun.tongyi.widget.voicewave;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum  WaveMode {
    UP_DOWN, LEFT_RIGHT ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
 
    @NotNull
    public static EnumEntries<WaveMode> getEntries() {
        return $ENTRIES;
    }
}

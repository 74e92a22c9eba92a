/*
 * Enum of two constants, LINE_GRAPH and BAR_CHART; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.aliyun.tongyi.widget.voicewave;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum  LineType {
    LINE_GRAPH, BAR_CHART ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
 
    @NotNull
    public static EnumEntries<LineType> getEntries() {
        return $ENTRIES;
    }
}

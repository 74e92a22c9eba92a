/*
 * Names the kinds of AI subtitle, with int values 0 to 2 that getValue returns.
 */
package com.bririlin.kmp.kmp_clouddrive.video.model.subtitle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AiSubtitleType {
    TYPE_UNKNOWN(0),
    TYPE_SOURCE(1),
    /**
     * The trailing comma before the semicolon is legal Java and adds no constant.
     */
    TYPE_TRANSLATE(2),;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;
    AiSubtitleType(int value) {
        this.value = value;
    }
    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<AiSubtitleType> getEntries() {
        return $ENTRIES;
    }
}

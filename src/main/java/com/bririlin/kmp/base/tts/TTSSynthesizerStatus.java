/*
 * Lists six synthesizer states, with RATE_LIMIT_ERROR and ERROR_INVALID_TEXT_CONTENT kept apart
 * from ERROR. isSynthesizing is true only for SYNTHESIZING, and getEntries returns the entries
 * cached when the class loads.
 */
package com.bririlin.kmp.base.tts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * TTS 合成器状态枚举
 */
public enum TTSSynthesizerStatus { IDLE,
    SYNTHESIZING,
    ERROR,
    RATE_LIMIT_ERROR, 
    ERROR_INVALID_TEXT_CONTENT,
    COMPLETE;

    private static final EnumEntries<TTSSynthesizerStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isSynthesizing() {
        return this == SYNTHESIZING;
    }

    @NotNull
    public static EnumEntries<TTSSynthesizerStatus> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists five player states. isPlaying is true only for PLAYING, so PAUSED, COMPLETE and the rest
 * count as not playing. getEntries returns the entries cached when the class loads.
 */
package com.bririlin.kmp.base.tts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * TTS 播放器状态枚举
 */
public enum TTSPlayerStatus { IDLE,
    PLAYING,
    PAUSED,
    ERROR, 
    COMPLETE;

    private static final EnumEntries<TTSPlayerStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isPlaying() {
        return this == PLAYING;
    }

    @NotNull
    public static EnumEntries<TTSPlayerStatus> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists the gestures that pause or resume playback: single tap is value 0 and double tap is value
 * 1, and each carries a Chinese text naming the gesture.
 */
package com.bririlin.kmp.kmp_clouddrive.video.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PausePlayWay {

    SingleTap(0, "单击屏幕"),
    DoubleTap(1, "双击屏幕");

    /**
     * Built once at class load, so getEntries always returns this list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String text;

    private final int value;

    PausePlayWay(int value, @NotNull String text) {
        this.value = value;
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<PausePlayWay> getEntries() {
        return $ENTRIES;
    }
}
